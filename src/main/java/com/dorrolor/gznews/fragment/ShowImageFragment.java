/*
 * Shows one image full-screen in a zoomable photo view, taking the URL from the "image_url"
 * argument set by newInstance. The view is inflated and the image load started only the first time
 * onCreateView runs. ImageLoader callbacks then hide the progress bar and set either the loaded
 * bitmap or a default picture on failure. On later calls the cached view is detached from its old
 * parent and returned as is, so the image is not fetched again.
 */
package com.dorrolor.gznews.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.dorrolor.gznews.BaseFragment;
import com.dorrolor.gznews.R;
import com.dorrolor.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ui.widget.photoview.EasePhotoView;

public class ShowImageFragment extends BaseFragment {

    private ProgressBar loadBar;
    private EasePhotoView photoView;


    ImageLoader imageLoader;

    /**
     * The URL travels in the arguments Bundle, so it is still available after the system recreates
     * the fragment.
     */
    public static ShowImageFragment newInstance(String url) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle args = new Bundle();
        args.putString("image_url", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (mView == null) {
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_show_image_layout, container, false);
            //  初始化ImageLoader
            imageLoader = ImageLoader.getInstance();
            photoView = (EasePhotoView) mView.findViewById(R.id.image);
            loadBar = (ProgressBar) mView.findViewById(R.id.pb_load_local);
            loadBar.setVisibility(View.VISIBLE);
            String url = getArguments().getString("image_url");

            // loadImage is not bound to a view; the bitmap reaches the photo view only through
            // onLoadingComplete below.
            imageLoader.loadImage(url, Options.getListOptions(), new
                    ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {


                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure the spinner is hidden and a default picture is shown, so
                            // the page never stays blank.
                            Toast("图片下载失败");
                            loadBar.setVisibility(View.GONE);
                            photoView.setImageResource(R.drawable.moren);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loadBar.setVisibility(View.GONE);
                            // A null bitmap leaves the photo view empty while the spinner is still
                            // hidden.
                            if (loadedImage != null)
                                photoView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                    }

            );
        } else {
            ViewGroup parent = (ViewGroup) mView.getParent();
            // the cached view may already have been detached from its container
            if (parent != null) {
                // A view may have only one parent, so the cached view must be removed from its
                // previous container before it is returned for reuse.
                parent.removeView(mView);
            }
        }

        return mView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
