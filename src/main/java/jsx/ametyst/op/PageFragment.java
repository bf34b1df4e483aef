package jsx.ametyst.op;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jsx.ametyst.R;

/**
 * A tab that shows one server page for a site in a WebView with JavaScript on. The page address
 * (ending in "?FL=") comes from the subclass; the "FL" argument is appended, and "&PID=" with the
 * "PID" argument when one is given.
 */
public abstract class PageFragment extends Fragment {

    /**
     * The page address the site's FL is appended to.
     */
    protected abstract String address();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_page, container, false);

        // getArguments() is null for a fragment created without arguments, and the next line then
        // throws. A missing FL appends the text "null".
        Bundle bundle = getArguments();
        String url = address() + bundle.getString("FL");
        if (bundle.getString("PID") != null) {
            // FL and PID are joined into the address as given, without URL encoding.
            url += "&PID=" + bundle.getString("PID");
        }

        WebView webView = view.findViewById(R.id.WEBV);
        // Links stay inside the tab instead of opening another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        return view;
    }
}
