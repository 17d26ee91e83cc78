/*
 * Glide target that draws a loaded bitmap as a circle. Overriding setResource replaces the plain
 * bitmap with a circular RoundedBitmapDrawable built from the adapter context's resources. That
 * drawable is set on the holder's profile image.
 */
package app.user.adapter;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class UserImageTarget extends BitmapImageViewTarget {

    public final UserListAdapter adapter;
    public final UserListAdapter.UserViewHolder holder;

    public UserImageTarget(UserListAdapter adapter, ImageView view, UserListAdapter.UserViewHolder holder) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(adapter.context.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        holder.profileImage.setImageDrawable(circularBitmapDrawable);
    }
}
