// Stand-in for PictureSelector's external preview and its video and audio players
// (com.luck.picture.lib): a plain viewer that pages through the caller's items. Pictures load
// through the caller's ImageEngine; videos and audio show their name and length with a play switch
// that fetches no media. Delete (when the style allows it) removes the item shown and broadcasts
// its position as PictureConfig.ACTION_DELETE_PREVIEW_POSITION.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PicturePreviewActivity extends Activity {
    public static final int ID_BACK = 0x0a0c0001;
    /** "position/count", for example "1/3". */
    public static final int ID_TITLE = 0x0a0c0002;
    public static final int ID_IMAGE = 0x0a0c0003;
    public static final int ID_LONG_IMAGE = 0x0a0c0004;
    /** A video's or audio file's name, length and play state. */
    public static final int ID_INFO = 0x0a0c0005;
    public static final int ID_PLAY = 0x0a0c0006;
    public static final int ID_PREVIOUS = 0x0a0c0007;
    public static final int ID_NEXT = 0x0a0c0008;
    public static final int ID_DELETE = 0x0a0c0009;

    private ArrayList<LocalMedia> list;
    private int position;
    private boolean playing;
    private TextView title;
    private ImageView image;
    private SubsamplingScaleImageView longImage;
    private TextView info;
    private Button play;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PictureSelectionModel.Settings s = (PictureSelectionModel.Settings) intent.getSerializableExtra(PictureSelectionModel.EXTRA_SETTINGS);
        list = (ArrayList<LocalMedia>) intent.getSerializableExtra(PictureSelectionModel.EXTRA_MEDIA);
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }
        position = Math.max(0, Math.min(intent.getIntExtra(PictureSelectionModel.EXTRA_POSITION, 0), list.size() - 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button(ID_BACK, "Back", v -> finish()));
        title = new TextView(this);
        title.setId(ID_TITLE);
        bar.addView(title);
        root.addView(bar);

        FrameLayout stage = new FrameLayout(this);
        image = new ImageView(this);
        image.setId(ID_IMAGE);
        longImage = new SubsamplingScaleImageView(this);
        longImage.setId(ID_LONG_IMAGE);
        longImage.setVisibility(View.GONE);
        LinearLayout player = new LinearLayout(this);
        player.setOrientation(LinearLayout.VERTICAL);
        info = new TextView(this);
        info.setId(ID_INFO);
        play = button(ID_PLAY, "Play", v -> {
            playing = !playing;
            show();
        });
        player.addView(info);
        player.addView(play);
        stage.addView(image, -1, -1);
        stage.addView(longImage, -1, -1);
        stage.addView(player);
        root.addView(stage, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout bottom = new LinearLayout(this);
        bottom.addView(button(ID_PREVIOUS, "Previous", v -> go(position - 1)));
        bottom.addView(button(ID_NEXT, "Next", v -> go(position + 1)));
        if (s != null && s.style != null && s.style.pictureExternalPreviewGonePreviewDelete) {
            bottom.addView(button(ID_DELETE, "Delete", v -> delete()));
        }
        root.addView(bottom);
        setContentView(root);
        show();
    }

    private Button button(int id, String label, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setId(id);
        b.setText(label);
        b.setOnClickListener(listener);
        return b;
    }

    private void go(int to) {
        if (to >= 0 && to < list.size() && to != position) {
            position = to;
            playing = false;
            show();
        }
    }

    private void delete() {
        Intent deleted = new Intent(PictureConfig.ACTION_DELETE_PREVIEW_POSITION)
                .putExtra(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION, position);
        BroadcastManager.getInstance(this).sendBroadcast(deleted);
        list.remove(position);
        if (list.isEmpty()) {
            finish();
            return;
        }
        position = Math.min(position, list.size() - 1);
        playing = false;
        show();
    }

    private void show() {
        LocalMedia m = list.get(position);
        title.setText((position + 1) + "/" + list.size());
        boolean picture = PictureMimeType.getMimeType(m.getMimeType()) == PictureConfig.TYPE_IMAGE;
        ((View) info.getParent()).setVisibility(picture ? View.GONE : View.VISIBLE);
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        longImage.setVisibility(View.GONE);
        if (picture) {
            String path = m.getCompressPath() != null ? m.getCompressPath() : m.getPath();
            if (PictureSelectionModel.engine != null) {
                PictureSelectionModel.engine.loadImage(this, path, image, longImage);
            } else {
                image.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        } else {
            long sec = m.getDuration() / 1000;
            info.setText(String.format(Locale.ROOT, "%s  %d:%02d  %s", new File(m.getPath()).getName(),
                    sec / 60, sec % 60, playing ? "playing" : "paused"));
            play.setText(playing ? "Pause" : "Play");
        }
    }
}
