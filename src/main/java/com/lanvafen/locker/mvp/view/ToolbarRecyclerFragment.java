/*
 * Builds a fragment whose toolbar shows a back icon, a left title and a centred title on top of
 * the list supplied by RecyclerFragment. The nested Builder adds those settings to the parent
 * builder's argument bundle and attaches it in build(). onCreate reads them back into fields, and
 * initializeViewFields, after the parent's own setup, applies those fields to the inflated toolbar
 * views. onCreate must therefore run before the view fields are initialised, or the toolbar gets
 * the defaults.
 */
package com.lanvafen.locker.mvp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobo.vlocker.R;

public class ToolbarRecyclerFragment extends RecyclerFragment {
    /**
     * Argument keys that Builder writes into the bundle.
     */
    private static final String TAG_DISPLAY_HOME = "TAG_DISPLAY_HOME";
    private static final String TAG_TITLE = "TAG_TITLE";
    private static final String TAG_TITLE_COLOR = "TAG_TITLE_COLOR";
    private static final String TAG_TITLE_CENTER = "TAG_TITLE_CENTER";
    private String mTitle;
    private String mTitleCenter;
    /**
     * White is the shared default: the Builder omits the colour key when it is white, and onCreate
     * falls back to white when the key is absent.
     */
    private int mTitleColor = Color.WHITE;
    private boolean mDisplayHome;

    /**
     * Looks up the toolbar views in the inflated layout, so that layout must contain icon_back,
     * title_left and title_center. Both titles get the same colour.
     */
    private void setupToolbar(View view) {
        ImageView iconBack = (ImageView) view.findViewById(R.id.icon_back);
        iconBack.setVisibility(mDisplayHome ? View.VISIBLE : View.GONE);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping back finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_left)).setText(mTitle);
        ((TextView)view.findViewById(R.id.title_center)).setText(mTitleCenter);
        ((TextView) view.findViewById(R.id.title_left)).setTextColor(mTitleColor);
        ((TextView) view.findViewById(R.id.title_center)).setTextColor(mTitleColor);
    }

    @Override
    protected void initializeViewFields(View view) {
        // The parent's setup runs first, and only then is the toolbar filled from the fields that
        // onCreate set.
        super.initializeViewFields(view);
        setupToolbar(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority. Saved state is read only when no arguments were set. If both
        // are null, both titles stay null, the titles white and the back icon hidden.
        Bundle arg = getArguments() != null ? getArguments() : savedInstanceState;
        if (arg != null) {
            // When a bundle exists but the Builder skipped a null title, the default gives ""
            // rather than null, so the text view is cleared.
            mTitle = arg.getString(TAG_TITLE, "");
            mTitleCenter = arg.getString(TAG_TITLE_CENTER, "");
            mTitleColor = arg.getInt(TAG_TITLE_COLOR, Color.WHITE);
            mDisplayHome = arg.getBoolean(TAG_DISPLAY_HOME, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and the container adds it.
        return inflater.inflate(R.layout.fragment_toolbar_recycler_template, container, false);
    }

    public static class Builder extends RecyclerFragment.Builder {
        private String mTitle;
        private int mTitleColor = Color.WHITE;
        private boolean mDisplayHome = false;
        private String mTitleCenter;

        @Override
        public Fragment build() {
            // The fragment receives all its settings through the argument bundle, so they come
            // back after the system recreates it.
            ToolbarRecyclerFragment frag = new ToolbarRecyclerFragment();
            frag.setArguments(getBundle());
            return frag;
        }

        @Override
        protected Bundle getBundle() {
            // The parent may return no bundle, so one is created here and the toolbar keys are
            // added to whatever the parent put in.
            Bundle bundle = super.getBundle();
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (mTitle != null) {
                bundle.putString(TAG_TITLE, mTitle);
            }
            if (mTitleCenter != null) {
                bundle.putString(TAG_TITLE_CENTER, mTitleCenter);
            }
            // For example, setTitleColor(Color.WHITE) writes nothing, and arg.getInt then returns
            // Color.WHITE again.
            if (mTitleColor != Color.WHITE) {
                bundle.putInt(TAG_TITLE_COLOR, mTitleColor);
            }
            // The flag is always written, so false is stored explicitly.
            bundle.putBoolean(TAG_DISPLAY_HOME, mDisplayHome);
            return bundle;
        }

        /**
         * Each setter returns the builder so that calls can be chained before build().
         */
        public Builder setDisplayHome(boolean displayHome) {
            mDisplayHome = displayHome;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            mTitleColor = titleColor;
            return this;
        }

        public Builder setTitleCenter(String title) {
        	mTitleCenter = title;
        	return this;
        }
    }
}
