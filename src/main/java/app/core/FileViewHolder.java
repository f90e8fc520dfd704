/*
 * Base holder for file list rows. It inflates the row layout, has subclasses find their views, and
 * offers thumbnail loading and a loading spinner that can be shown or hidden.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;
import com.github.ybq.android.spinkit.SpinKitView;

public abstract class FileViewHolder extends RecyclerView.ViewHolder {
	protected Context context;

	public FileViewHolder(Context context, int layoutId) {
		super(LayoutInflater.from(context).inflate(layoutId, null));
		this.context = context;
		// initViews runs inside the superclass constructor, so subclass fields with initializers
		// are not yet assigned when it executes.
		initViews(itemView);
	}

	protected abstract void initViews(View itemView);

	public abstract void bind(CardData fileItem, Context context);


	/**
	 * Loads a preview or a preset icon for the file, as ThemeHelper decides.
	 */
	protected static void loadThumbnail(FileItem file, ImageView preview) {
		if (ThemeHelper.hasPreview(file)) {
			ImageLoader.loadPreview(file.getPath(), preview, file, ThemeHelper.getIconRes(file), true);
		} else {
			ImageLoader.loadIcon(ThemeHelper.getIconRes(file), preview, file);
		}
	}

	protected void showSpinner() {
		// The spinner is looked up on each call, and rows whose layout lacks R.id.view_loading do
		// nothing.
		SpinKitView pb = (SpinKitView) itemView.findViewById(R.id.view_loading);
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	protected void hideSpinner() {
		SpinKitView pb = (SpinKitView) itemView.findViewById(R.id.view_loading);
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Public alias for showSpinner; hiding stays a protected call.
	 */
	public void showLoading() {
		showSpinner();
	}
}
