/*
 * Application entry point that hands startup to Tinker, which loads the named ApplicationLike
 * delegate through the named loader class.
 */
package cn.belvivo.smarttaxi;

import com.tencent.tinker.loader.app.TinkerApplication;

public class CaocaoDriverApplication extends TinkerApplication {
    // Tinker 标志位、ApplicationLike 代理类名与加载器类名
    public CaocaoDriverApplication() {
        super(15,
              "cn.belvivo.smarttaxi.CaocaoDriverApplicationLike",
              "com.tencent.tinker.loader.TinkerLoader",
              false,
              false);
    }
}
