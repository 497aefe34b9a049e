/*
 * Mutable holder for the two URL parts and an optional request type passed to the payment
 * utilities; toString prints only the two URLs.
 */
package cn.belvivo.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PayRequestUrlParams {

    @NonNull
    public String baseUrl;//基本域名

    @NonNull
    public String secondUrl;//二级域名

    @Nullable
    public TYPE type;

    public enum TYPE {
        GET(0),
        TYPE(1);

        TYPE(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }
    }

    @Override
    public String toString() {
        return "PayRequestUrlParams{" +
                "baseUrl='" + baseUrl + '\'' +
                ", secondUrl='" + secondUrl + '\'' +
                '}';
    }
}
