/*
 * Inflates a layout with one clickable row and passes clicks on it to the static login handler on
 * LoginActivity, giving it the hosting activity captured when the view was created.
 */
package watch.video.appmoney.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import watch.video.appmoney.Activity.LoginActivity;
import watch.video.appmoney.R;

public class FacebookLoginFragment extends Fragment {

    private View view;
    private Activity activity;
    private LinearLayout llFacebookLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_facebook_login, container, false);
        // The activity is captured once here, so the click listener passes this stored reference
        // instead of looking up the activity at click time.
        activity = getActivity();

        llFacebookLogin = view.findViewById(R.id.llFacebookLogin);

        llFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.FacebookLoginClick(activity);
            }
        });

        return view;
    }
}
