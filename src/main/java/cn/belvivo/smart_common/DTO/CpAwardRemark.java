/*
 * Holds a single public int flag, isFail, which defaults to zero.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/**
 * <p>cp单的奖励备注</p>
 */
public class CpAwardRemark implements Serializable {

    public int isFail;

}
