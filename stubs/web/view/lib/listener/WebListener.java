// Stand-in for the X5 web view wrapper's page listener (web.view.lib, served by no registry).
package web.view.lib.listener;

public interface WebListener {
    void onLoadFinished();

    void showTitle(String title);

    void onProgressChanged(int progress);

    void showErrorView(int errorMode);
}
