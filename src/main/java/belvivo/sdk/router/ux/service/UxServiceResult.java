/*
 * Empty result type returned by UXService.createService; it holds no state.
 */
package belvivo.sdk.router.ux.service;

public class UxServiceResult {
}
