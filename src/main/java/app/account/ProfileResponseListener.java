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
 * Fills the profile screen, the card view and the main activity header from one profile response.
 */
public class ProfileResponseListener implements ResponseListener {

    public final ProfileFragment activity;

    public ProfileResponseListener(ProfileFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {

        // Every field is read with getString before any view changes, so a missing key throws into
        // the outer catch and leaves the screen as it was.
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString("message");
            int status = json.getInt("status");
            // Status 1 fills the screen, -1 goes to the shared error handler with the stored key
            // and user id, and any other status is shown as a message.
            if (status == 1) {

                activity.currentName = json.getString("name");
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

                activity.usernameText.setText(activity.currentName);
                activity.contactText.setText(contactNo);
                activity.emailText.setText(email);
                activity.birthdateText.setText(dob);

                activity.balanceText.setText(availableBal);
                // availabelbal must parse as a float; if it doesn't, the texts above are already
                // set and everything after is skipped by the outer catch.
                activity.balanceProgress.setValue(Float.parseFloat(availableBal));
                activity.balanceProgress.setText(availableBal);
                activity.redeemPointsText.setText(spendBal);
                activity.earnPointsText.setText(bonusBal);

                // Stored here before the header image below reads it back under the same key.
                PreferenceHelper.putString(activity.getActivity(),"user profile pic",profilePic);
                PreferenceHelper.putString(activity.getActivity(),"name login",activity.currentName);

                activity.mainActivity.usernameText.setText(activity.currentName);

                RequestBuilder<Bitmap> profileRequest = Glide.with(activity.getContext()).asBitmap();
                profileRequest.load(profilePic);
                profileRequest.into(activity.profileImage);

                // An empty card image hides the whole card; card text is filled only when a text
                // colour is also given.
                if (imgUrl.equals("")) {
                    activity.loyaltyCardLayout.setVisibility(View.GONE);
                } else {
                    activity.loyaltyCardLayout.setVisibility(View.VISIBLE);
                    Glide.with(activity.getContext()).load(imgUrl).into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            Drawable drawable = (Drawable) resource;
                            activity.loyaltyCardLayout.setBackground(drawable);
                        }
                    });

                    if (!cardTxtColor.equals("")) {
                        activity.cardNumberText.setText(cardNo);
                        activity.cardNameText.setText(activity.currentName);
                        activity.cardValidDateText.setText(validDate);

                        // Color.parseColor throws on an unparsable value, which skips everything
                        // after this point, including the header image.
                        activity.cardNumberText.setTextColor(Color.parseColor(cardTxtColor));
                        activity.cardNameText.setTextColor(Color.parseColor(cardTxtColor));
                        activity.cardValidDateText.setTextColor(Color.parseColor(cardTxtColor));
                        activity.cardValidLabelText.setTextColor(Color.parseColor(cardTxtColor));
                    }
                }

                // If building the rounded load throws, the same stored picture is loaded again
                // without rounding.
                try {

                    RequestBuilder avatarRequest = Glide.with(activity.getActivity()).asBitmap();
                    avatarRequest.load(PreferenceHelper.getString(activity.getActivity(),"user profile pic",""));
                    ((RequestBuilder) avatarRequest.centerCrop()).into(new BitmapImageViewTarget(activity.mainActivity.profileImage) {
                        @Override
                        public void setResource(Bitmap resource) {
                            // round the loaded bitmap into a circular drawable
                            RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                            roundDrawable.setCircular(true);
                            activity.mainActivity.profileImage.setImageDrawable(roundDrawable);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    RequestBuilder<Bitmap> fallbackRequest = Glide.with(activity.getActivity()).asBitmap();
                    fallbackRequest.load(PreferenceHelper.getString(activity.getActivity(), "user profile pic", ""));
                    fallbackRequest.into(activity.mainActivity.profileImage);
                }

            } else if(status == -1){
                AppUtils.handleSessionError(activity.getActivity(), activity.apiKey,activity.userId,msg );
            } else {
                AppUtils.showMessage(activity.getActivity(), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
