// Stand-in for the OtpView library (not served here): an EditText that reports the code once it is
// 4 digits long, the length the back end makes.
package com.mukesh;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class OtpView extends AppCompatEditText {
    private static final int OTP_LENGTH = 4;
    private OnOtpCompletionListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == OTP_LENGTH && listener != null) {
                    listener.onOtpCompleted(s.toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}
