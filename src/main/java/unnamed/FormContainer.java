/*
 * Builds the view tree for one form. A progress spinner is centered over a web view that fills its
 * parent, and both sit inside a RelativeLayout. buildLayout keeps and reuses the same container
 * across calls, so repeated builds return the same ViewGroup object.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalsanex.nebulacxsdk.NebulaWebView;

public class FormContainer {
    private RelativeLayout container;
    private ProgressBar progressBar;
    private NebulaWebView webView;
    private Context context;

    FormContainer(Context context, NebulaWebView webView){
        progressBar = new ProgressBar(context);

        this.context = context;
        this.webView = webView;
    }

    ProgressBar getProgressBar() {
        return progressBar;
    }
    public NebulaWebView getWebView(){
        return webView;
    }

    /**
     * Calling this twice first empties the container, because Android refuses to add a child that
     * already has a parent. The spinner is added before the web view, so the web view is drawn on
     * top of it.
     */
    public ViewGroup buildLayout(){
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar.setLayoutParams(params);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        // The container is created lazily on the first call. It gets FrameLayout.LayoutParams, so
        // it fits inside a FrameLayout parent.
        if (container == null){
            container = new RelativeLayout(context);
            container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            container.removeAllViews();
        }
        container.addView(progressBar);
        container.addView(webView);
        return container;
    }
}
