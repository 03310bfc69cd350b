/*
 * Bottom sheet that lets the user take a photo or pick one from the gallery. A click on either
 * option hands the dialog reference and a camera flag to a headless PickFragment and closes the
 * sheet. The fragment asks for the camera permission when needed, starts the matching activity and
 * receives its result. It then calls back into the dismissed dialog's onPicture, which fills the
 * target ImageView and notifies the optional listener. Finally the fragment removes itself.
 */
package valrilio.shop.com.hyshop.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.tool.MessageUtil;

/**
 * 选图底部弹窗：拍照或从相册选一张图放进给定的ImageView，然后回调ImageSelectListener。
 * The hosts have no onActivityResult, so a headless fragment starts the camera/picker and
 * receives the result itself.
 */
public class SelectPicDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity activity;
    /**
     * The ImageView that receives the chosen picture. It is fixed at construction, so each dialog
     * fills one view.
     */
    private ImageView target;
    private ImageSelectListener listener;

    public SelectPicDialog(FragmentActivity activity, ImageView target) {
        super(activity, R.style.full_dialog);
        this.activity = activity;
        this.target = target;
    }

    /**
     * Optional. It may be set or replaced at any time before a result arrives, because onPicture
     * reads it only then.
     */
    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_pic);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.pick_photo).setOnClickListener(this);
        findViewById(R.id.cancel_select).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than cancel counts as a picture choice, and take_photo alone selects the
        // camera. The sheet is dismissed in every case.
        if (view.getId() != R.id.cancel_select) {
            PickFragment fragment = new PickFragment();
            // The dialog and the flag go into plain fields, not arguments. A fragment the system
            // re-creates therefore has a null dialog and removes itself in onCreate.
            fragment.dialog = this;
            fragment.camera = view.getId() == R.id.take_photo;
            // commit() is asynchronous, so the fragment starts after this click returns. The
            // dismissed dialog object stays reachable through fragment.dialog, which lets
            // onPicture run later.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "select_pic").commit();
        }
        dismiss();
    }

    /**
     * Puts the picture in the target, then hands the same ImageView to the listener.
     */
    private void onPicture(Bitmap bitmap, String uri) {
        // The camera path passes a Bitmap thumbnail, and the gallery path passes null with a uri
        // string that Glide loads at high priority with no placeholder or error image.
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        } else {
            ImageCacheUtil.initPic(activity, target, uri, Priority.HIGH, null, null);
        }
        if (listener != null) {
            // The listener gets the target only after the image has been requested. On the gallery
            // path Glide may still be loading it at that moment.
            listener.onImageSelect(target);
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public interface ImageSelectListener {
        void onImageSelect(ImageView iv);
    }

    /**
     * Starts the camera (thumbnail in the "data" extra) or the gallery picker and removes itself
     * once the result is in. A fragment re-created by the system has no dialog and just goes away.
     */
    public static class PickFragment extends Fragment {
        /**
         * The picture request and the permission request use separate codes, although the handlers
         * here do not check requestCode.
         */
        private static final int REQUEST_PICTURE = 1;
        private static final int REQUEST_CAMERA_PERMISSION = 2;
        SelectPicDialog dialog;
        boolean camera;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (dialog == null) {
                finish();
            } else if (camera && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Only the camera needs a runtime permission. The gallery path goes straight to
                // start().
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                start();
            }
        }

        private void start() {
            // The capture intent carries no output uri, so the camera returns just a small
            // thumbnail in the "data" extra that onActivityResult reads.
            Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The fragment's own startActivityForResult sends the result to this fragment's
            // onActivityResult, so the host activity needs no code for it.
            startActivityForResult(intent, REQUEST_PICTURE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial:
            // a toast is shown and the fragment is removed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start();
            } else {
                MessageUtil.showToast(getActivity(), "请在应用里开启权限");
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled camera or picker leaves the target as it was.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (camera) {
                    dialog.onPicture((Bitmap) data.getExtras().get("data"), null);
                } else {
                    dialog.onPicture(null, data.getData().toString());
                }
            }
            // The fragment is removed after every result, whether the user picked a picture or
            // cancelled.
            finish();
        }

        private void finish() {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where commit() would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
