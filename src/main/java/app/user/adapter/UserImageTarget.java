package app.user.adapter;

import a.a.b.a.c.f_2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import e.b.a.s.j.b_2;

/**
 * Loads a user's picture into the row's profile image as a drawable made from the bitmap.
 */
public class UserImageTarget extends b_2 {

    public final UserListAdapter adapter;
    public final UserListAdapter.UserViewHolder holder;

    public UserImageTarget(UserListAdapter adapter, ImageView view, UserListAdapter.UserViewHolder holder) {
        super(view);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void b(Bitmap resource) {
        // The result goes to holder.profileImage, so the holder must own the view given to the
        // constructor.
        b.b.h.c.i.b_2 circularBitmapDrawable = f_2.a(adapter.context.getResources(), resource);
        circularBitmapDrawable.a(true);
        holder.profileImage.setImageDrawable(circularBitmapDrawable);
    }
}
