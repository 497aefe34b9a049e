/*
 * Empty public class with no fields or methods.
 */
package cn.belvivo.smart_home.module.myorder.detail;

public class MyOrderDetailStub {
}
