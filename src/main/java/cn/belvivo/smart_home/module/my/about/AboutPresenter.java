/*
 * Presenter for the about screen; its constructor creates an AboutApiClient and start has no work.
 */
package cn.belvivo.smart_home.module.my.about;

public class AboutPresenter extends AboutBasePresenter {

    protected AboutPresenter(AboutFragment aboutFragment) {
        new AboutApiClient();
    }

    @Override
    public void start() {

    }
}
