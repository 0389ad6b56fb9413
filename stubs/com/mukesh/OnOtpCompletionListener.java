// Stand-in for the OtpView library (not served here): the listener OtpView calls when the code is complete.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
