/*
 * Caches account amounts as public long fields that callers read and write directly; the class
 * records no unit for them.
 */
package cn.belvivo.smart_common.DTO;

public class MyAccountUICacheDTO {
        public long allBalence;//总资产
        public long frozonAmount;//冻结总额
        public long transitAmount;//在途总额
        public long consumeAll;//消费合计
        public long consumeReal; //油卡消费
        public long consumeGift; //赠送消费
        public long withdrawAmount;
}
