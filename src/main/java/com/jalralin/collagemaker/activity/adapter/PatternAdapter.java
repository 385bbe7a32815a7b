package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalralin.collagemaker.model.background.BgManager;
import com.jalralin.collagemaker.model.background.BgModel;
import com.jalralin.collagemaker.photoproc.loader.DrawableLoader;
import com.jalralin.collagemaker.udpate.AppUpdater;
import com.jalralin.collagemaker.utils.DimenUtils;
import com.smartapp.photoeditor.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The swatches of one background entry: the gradients of "G1", or the pattern pictures of a
 * pack. A pattern row's view is tagged with its picture's Uri; a gradient row is known by its
 * position, the position of BgManager.getModel.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {
    private final LayoutInflater inflater;
    private final boolean gradients;
    private final List<Uri> patterns;
    private int gradientCount;
    private int selectedPosition = -1;

    /**
     * @param bgId   "G1" for the gradients, else the pack id
     * @param uri    the pattern now in use, selected when it belongs to the pack; may be null
     * @param letter the pack's letter (its pictures are found by the id)
     */
    public PatternAdapter(Context context, String bgId, Uri uri, String letter) {
        this.inflater = LayoutInflater.from(context);
        this.gradients = "G1".equals(bgId);
        if (gradients) {
            patterns = new ArrayList<>();
            while (BgManager.getModel(gradientCount) != null) {
                gradientCount++;
            }
        } else {
            patterns = getPatterns(context, bgId);
            selectedPosition = uri == null ? -1 : patterns.indexOf(uri);
        }
    }

    /**
     * The pattern pictures of a pack. A built-in pack lists its drawables in the array resource
     * "patterns_&lt;id&gt;"; a downloaded pack has them as the visible files of its folder.
     */
    public static List<Uri> getPatterns(Context context, String bgId) {
        List<Uri> uris = new ArrayList<>();
        if (bgId == null) {
            return uris;
        }
        int arrayId = context.getResources().getIdentifier(
                "patterns_" + bgId.toLowerCase(Locale.ENGLISH), "array", context.getPackageName());
        if (arrayId != 0) {
            TypedArray array = context.getResources().obtainTypedArray(arrayId);
            for (int i = 0; i < array.length(); i++) {
                Uri uri = DimenUtils.getResourceUri(context, array.getResourceId(i, 0));
                if (uri != null) {
                    uris.add(uri);
                }
            }
            array.recycle();
            return uris;
        }
        File[] files = new File(AppUpdater.getBgDir(context, bgId)).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && !name.startsWith(".") && !name.endsWith(".json")) {
                    uris.add(Uri.fromFile(file));
                }
            }
        }
        return uris;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0 && previous < getItemCount()) {
            notifyItemChanged(previous);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatternHolder(inflater.inflate(R.layout.item_pattern_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, int position) {
        if (gradients) {
            BgModel model = BgManager.getModel(position);
            holder.itemView.setTag(null);
            holder.imageView.setImageDrawable(model == null ? null
                    : DrawableLoader.loadDrawable(model.getPath(), model.getType()));
        } else {
            Uri uri = patterns.get(position);
            holder.itemView.setTag(uri);
            holder.imageView.setImageURI(uri);
        }
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return gradients ? gradientCount : patterns.size();
    }

    static final class PatternHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PatternHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.pattern_image);
        }
    }
}
