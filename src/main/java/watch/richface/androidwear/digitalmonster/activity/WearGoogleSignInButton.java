/*
 * Compound view for the Google sign-in row: it inflates its own layout into itself, binds the
 * label with ButterKnife and offers one method to switch the label text.
 */
package watch.richface.androidwear.digitalmonster.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import watch.richface.androidwear.digitalmonster.R;

public class WearGoogleSignInButton extends LinearLayout {


    @BindView(R.id.txt_google_sign_inout)
    TextView signInOutTextView;

    /**
     * The shorter constructors chain to the four-argument one with null attributes and zero
     * styles, so all setup lives there.
     */
    public WearGoogleSignInButton(Context context) {
        this(context, null);
    }

    public WearGoogleSignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearGoogleSignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WearGoogleSignInButton(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Passing this as root attaches the layout's children to the button; bind() must follow so
        // the label field is set before setSignInOut.
        View view = LayoutInflater.from(context).inflate(R.layout.wear_google_signin_btn_layout, this);
        ButterKnife.bind(this,view);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setFocusable(true);
    }

    /**
     * True means signed in, so the label offers signing out.
     */
    public void setSignInOut(boolean isSignIn){
        signInOutTextView.setText(isSignIn ? getContext().getResources().getString(R.string.sign_out_from_google) : getContext().getResources().getString(R.string.sign_in_with_google));
    }

}
