/*
 * Wraps one boolean, bankInfoComplete, which reads false until the setter is called.
 */
package cn.belvivo.smart_common.DTO;

public class CheakBaseInfo {

    private boolean bankInfoComplete;
    public boolean isBankInfoComplete() {
        return bankInfoComplete;
    }
    public void setBankInfoComplete(boolean bankInfoComplete) {
        this.bankInfoComplete = bankInfoComplete;
    }

}
