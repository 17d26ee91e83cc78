/*
 * Applies a profile reply to a ProfileFragment and to the header of its host activity. The JSON is
 * parsed first. On status 1 its fields fill the fragment's text views and balance gauge, and the
 * picture URL and name are stored in preferences. Glide then loads the profile picture, the
 * optional loyalty card background and a circular copy of the picture for the activity header.
 * Status -1 goes to the session error handler, and any other status shows the reply's message. A
 * parse or lookup failure stops the update at that step and only prints the stack trace.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.ResponseListener;

/**
 * Keeps no state of its own: every effect lands on the fragment passed in, so onResponse expects
 * that fragment's views to be set.
 */
public class ProfileResponseListener implements ResponseListener {

    public final ProfileFragment fragment;

    public ProfileResponseListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {

        try {
            JSONObject json = new JSONObject(response);
            // getString throws when "message" is absent, so such a reply is dropped whole,
            // whatever its status.
            String msg = json.getString("message");
            int status = json.getInt("status");
            if (status == 1) {

                // The name is stored on the fragment first because the card and the activity
                // header reuse it. Every getString here throws on a missing key, which aborts the
                // update before any view is changed.
                fragment.currentName = json.getString("name");
                String contactNo = json.getString("contact");
                String email = json.getString("email");
                String dob = json.getString("dob");
                String cardNo = json.getString("cardno");
                String validDate = json.getString("month");
                String availableBal = json.getString("availabelbal");
                String imgUrl = json.getString("cardimg");
                String cardTxtColor = json.getString("cardtxtcolor");
                String spendBal = json.getString("spendbal");
                String bonusBal = json.getString("bonusbal");
                String profilePic = json.getString("profilepic");

                fragment.usernameText.setText(fragment.currentName);
                fragment.contactText.setText(contactNo);
                fragment.emailText.setText(email);
                fragment.birthdateText.setText(dob);

                fragment.balanceText.setText(availableBal);
                // parseFloat throws on a balance that is not a number. That jumps to the outer
                // catch, so the points, preferences and images after this line are skipped.
                fragment.balanceProgress.setValue(Float.parseFloat(availableBal));
                fragment.balanceProgress.setText(availableBal);
                fragment.redeemPointsText.setText(spendBal);
                fragment.earnPointsText.setText(bonusBal);

                // The picture URL must be saved before the avatar request below, because that
                // request reads it back from preferences rather than from the local variable.
                PreferenceHelper.putString(fragment.getActivity(),"user profile pic",profilePic);
                PreferenceHelper.putString(fragment.getActivity(),"name login",fragment.currentName);

                fragment.mainActivity.usernameText.setText(fragment.currentName);

                RequestBuilder<Bitmap> profileRequest = Glide.with(fragment.getContext()).asBitmap();
                profileRequest.load(profilePic);
                profileRequest.into(fragment.profileImage);

                // An empty card image URL hides the card. Only a non-empty one shows the card and
                // sets it as the layout's background once Glide delivers the drawable.
                if (imgUrl.equals("")) {
                    fragment.loyaltyCardLayout.setVisibility(View.GONE);
                } else {
                    fragment.loyaltyCardLayout.setVisibility(View.VISIBLE);
                    Glide.with(fragment.getContext()).load(imgUrl).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            fragment.loyaltyCardLayout.setBackground(drawable);
                        }
                    });

                    // Number, name and validity are filled only when a text colour is supplied.
                    // Color.parseColor throws on a value it cannot parse, which lands in the outer
                    // catch after the background was already requested.
                    if (!cardTxtColor.equals("")) {
                        fragment.cardNumberText.setText(cardNo);
                        fragment.cardNameText.setText(fragment.currentName);
                        fragment.cardValidDateText.setText(validDate);

                        fragment.cardNumberText.setTextColor(Color.parseColor(cardTxtColor));
                        fragment.cardNameText.setTextColor(Color.parseColor(cardTxtColor));
                        fragment.cardValidDateText.setTextColor(Color.parseColor(cardTxtColor));
                        fragment.cardValidLabelText.setTextColor(Color.parseColor(cardTxtColor));
                    }
                }

                // The header avatar is centre-cropped and turned into a circular drawable when
                // ready. If building this request throws, the catch loads the same URL without
                // rounding.
                try {

                    RequestBuilder<Bitmap> avatarRequest = Glide.with(fragment.getActivity()).asBitmap();
                    avatarRequest.load(PreferenceHelper.getString(fragment.getActivity(),"user profile pic",""));
                    avatarRequest.centerCrop().into(new BitmapImageViewTarget(fragment.mainActivity.profileImage) {
                        @Override
                        public void setResource(Bitmap resource) {
                            // round the loaded bitmap into a circular drawable
                            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
                            roundDrawable.setCircular(true);
                            fragment.mainActivity.profileImage.setImageDrawable(roundDrawable);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    RequestBuilder<Bitmap> fallbackRequest = Glide.with(fragment.getActivity()).asBitmap();
                    fallbackRequest.load(PreferenceHelper.getString(fragment.getActivity(), "user profile pic", ""));
                    fallbackRequest.into(fragment.mainActivity.profileImage);
                }

            } else if(status == -1){
                // Status -1 hands the fragment's credentials and the server message to the session
                // error handler.
                AppUtils.handleSessionError(fragment.getActivity(), fragment.apiKey,fragment.userId,msg );
            } else {
                // Any other status only shows the server's message.
                AppUtils.showMessage(fragment.getActivity(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
