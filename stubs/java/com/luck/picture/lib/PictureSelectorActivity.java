// Stand-in for PictureSelector's album screen (com.luck.picture.lib): a plain list of the image,
// video and audio files in the app's own Pictures and Movies folders. The user ticks files within
// the caller's limits and taps Done; the picked pictures are cropped and compressed as asked, and
// the list goes back in the result Intent (read with PictureSelector.obtainMultipleResult).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    public static final int ID_CANCEL = 0x0a0b0001;
    public static final int ID_TITLE = 0x0a0b0002;
    public static final int ID_COUNT = 0x0a0b0003;
    public static final int ID_CONFIRM = 0x0a0b0004;
    /** The LinearLayout holding one CheckBox per file, labelled with the file name. */
    public static final int ID_LIST = 0x0a0b0005;

    private PictureSelectionModel.Settings s;
    /** The preselected items, already processed by an earlier pick. */
    private final List<LocalMedia> given = new ArrayList<>();
    /** Ticked items, in the order they were ticked. */
    private final ArrayList<LocalMedia> chosen = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s = (PictureSelectionModel.Settings) getIntent().getSerializableExtra(PictureSelectionModel.EXTRA_SETTINGS);
        if (s == null) {
            s = new PictureSelectionModel.Settings();
        }
        given.addAll(s.selection);
        chosen.addAll(s.selection);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = text(ID_CANCEL, "Cancel");
        cancel.setOnClickListener(v -> finish());
        TextView title = text(ID_TITLE, new String[]{"Pictures and videos", "Pictures", "Videos", "Audio"}[s.chooseMode]);
        count = text(ID_COUNT, "");
        Button done = new Button(this);
        done.setId(ID_CONFIRM);
        done.setText("Done");
        done.setOnClickListener(v -> confirm());
        if (s.style != null && s.style.pictureTitleBarBackgroundColor != 0) {
            bar.setBackgroundColor(s.style.pictureTitleBarBackgroundColor);
            cancel.setTextColor(s.style.pictureCancelTextColor);
            title.setTextColor(s.style.pictureTitleTextColor);
            count.setTextColor(s.style.pictureTitleTextColor);
        }
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(count);
        bar.addView(done);
        root.addView(bar);

        LinearLayout list = new LinearLayout(this);
        list.setId(ID_LIST);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, 0, pad, 0);
        for (LocalMedia m : listMedia()) {
            CheckBox box = new CheckBox(this);
            box.setText(new File(m.getPath()).getName());
            box.setChecked(chosen.contains(m));
            box.setOnClickListener(v -> toggle(m, box));
            boxes.add(box);
            list.addView(box);
        }
        if (boxes.isEmpty()) {
            list.addView(text(View.NO_ID, "No media in the app's Pictures or Movies folders"));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateCount();
    }

    private TextView text(int id, String label) {
        TextView t = new TextView(this);
        t.setId(id);
        t.setText(label);
        t.setPadding(0, 0, 16, 0);
        return t;
    }

    /** The files of the chosen kind, newest first, then preselected items found in neither folder. */
    private List<LocalMedia> listMedia() {
        List<File> files = new ArrayList<>();
        // Only the app's own Pictures and Movies folders are scanned, unlike the library, which
        // queries MediaStore for media across shared storage; so audio and other files appear only
        // if they sit in one of these two app folders.
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            File dir = getExternalFilesDir(type);
            File[] in = dir == null ? null : dir.listFiles();
            if (in != null) {
                for (File f : in) {
                    String mime = PictureMimeType.fromFileName(f.getName());
                    if (f.isFile() && mime != null && wanted(mime)) {
                        files.add(f);
                    }
                }
            }
        }
        files.sort(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
        List<LocalMedia> rows = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = findGiven(f.getAbsolutePath());
            rows.add(m != null ? m : media(f));
        }
        for (LocalMedia m : given) {
            if (!rows.contains(m)) {
                rows.add(m);
            }
        }
        return rows;
    }

    private boolean wanted(String mime) {
        if (!s.gif && mime.equals("image/gif")) {
            return false;
        }
        return s.chooseMode == PictureMimeType.ofAll() || PictureMimeType.getMimeType(mime) == s.chooseMode;
    }

    private LocalMedia findGiven(String path) {
        for (LocalMedia m : given) {
            if (path.equals(m.getPath()) || path.equals(m.getRealPath())) {
                return m;
            }
        }
        return null;
    }

    private LocalMedia media(File f) {
        LocalMedia m = new LocalMedia();
        m.setPath(f.getAbsolutePath());
        m.setRealPath(f.getAbsolutePath());
        m.setMimeType(PictureMimeType.fromFileName(f.getName()));
        m.setChooseModel(s.chooseMode);
        if (PictureMimeType.getMimeType(m.getMimeType()) != PictureConfig.TYPE_IMAGE) {
            m.setDuration(duration(f.getAbsolutePath()));
        }
        return m;
    }

    /** A video's or audio file's length in ms, or 0 when the platform can't read it. */
    static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private void toggle(LocalMedia m, CheckBox box) {
        if (!box.isChecked()) {
            chosen.remove(m);
            updateCount();
            return;
        }
        boolean single = s.selectionMode == PictureConfig.SINGLE;
        String refused = single ? null : refusal(m);
        if (refused != null) {
            box.setChecked(false);
            Toast.makeText(this, refused, Toast.LENGTH_SHORT).show();
            return;
        }
        if (single) {
            chosen.clear();
            for (CheckBox other : boxes) {
                other.setChecked(other == box);
            }
        }
        chosen.add(m);
        updateCount();
        if (single && s.singleDirectReturn) {
            confirm();
        }
    }

    /** Why m can't be ticked now, or null when it can. */
    private String refusal(LocalMedia m) {
        boolean video = isVideo(m);
        int videos = videos();
        if (!s.withVideoImage && !chosen.isEmpty() && video != (videos > 0)) {
            return "Pictures and videos can't be picked together";
        }
        if (video && s.maxVideoSelectNum > 0) {
            return videos < s.maxVideoSelectNum ? null : "You can pick at most " + s.maxVideoSelectNum + " videos";
        }
        int counted = s.maxVideoSelectNum > 0 ? chosen.size() - videos : chosen.size();
        return counted < s.maxSelectNum ? null : "You can pick at most " + s.maxSelectNum + " items";
    }

    private static boolean isVideo(LocalMedia m) {
        return PictureMimeType.getMimeType(m.getMimeType()) == PictureConfig.TYPE_VIDEO;
    }

    private int videos() {
        int n = 0;
        for (LocalMedia m : chosen) {
            n += isVideo(m) ? 1 : 0;
        }
        return n;
    }

    private void updateCount() {
        count.setText(chosen.size() + "/" + (s.selectionMode == PictureConfig.SINGLE ? 1 : s.maxSelectNum));
    }

    private void confirm() {
        int videos = videos();
        int others = chosen.size() - videos;
        String refused = null;
        if (chosen.isEmpty() && !s.returnEmpty) {
            refused = "Pick at least one item";
        } else if (videos > 0 && videos < s.minVideoSelectNum) {
            refused = "Pick at least " + s.minVideoSelectNum + " videos";
        } else if (others > 0 && others < s.minSelectNum) {
            refused = "Pick at least " + s.minSelectNum + " items";
        }
        if (refused != null) {
            Toast.makeText(this, refused, Toast.LENGTH_SHORT).show();
            return;
        }
        for (LocalMedia m : chosen) {
            if (!given.contains(m) && PictureMimeType.getMimeType(m.getMimeType()) == PictureConfig.TYPE_IMAGE) {
                process(m);
            }
        }
        // The list goes back as a Serializable extra, where the library puts a Parcelable list;
        // PictureSelector.obtainMultipleResult in these stubs reads it back the same way.
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        finish();
    }

    /** Crops, then compresses, a picked picture into the picker's cache folder, as the caller asked. */
    private void process(LocalMedia m) {
        String src = m.getPath();
        // The library opens an interactive crop screen where the user frames the picture; here
        // crop cuts the picture at once, centred at aspectX:aspectY, with no screen shown.
        if (s.crop) {
            src = crop(src);
            m.setCutPath(src);
            m.setCut(true);
        }
        if (s.compress) {
            m.setCompressPath(compress(src));
            m.setCompressed(true);
        }
    }

    /** A centred cut at the caller's aspect ratio (the whole picture for 0:0); src if it can't be read. */
    private String crop(String src) {
        Bitmap b = BitmapFactory.decodeFile(src);
        if (b == null) {
            return src;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        if (s.aspectX > 0 && s.aspectY > 0) {
            // For a 4000x3000 picture at 1:1, 4000 > 3000, so w becomes 3000 and the cut starts at
            // x = (4000 - 3000) / 2 = 500.
            if ((long) w * s.aspectY > (long) h * s.aspectX) {
                w = Math.max(1, h * s.aspectX / s.aspectY);
            } else {
                h = Math.max(1, w * s.aspectY / s.aspectX);
            }
        }
        Bitmap cut = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
        return write(cut, "CUT_", s.cutOutQuality, src);
    }

    /** A JPEG copy at the caller's quality; GIFs, small files and unreadable ones stay as they are. */
    private String compress(String src) {
        if (src.toLowerCase().endsWith(".gif") || new File(src).length() < s.minimumCompressSizeKb * 1024L) {
            return src;
        }
        Bitmap b = BitmapFactory.decodeFile(src);
        return b == null ? src : write(b, "CMP_", s.compressQuality, src);
    }

    private String write(Bitmap b, String prefix, int quality, String src) {
        String name = new File(src).getName();
        int dot = name.lastIndexOf('.');
        try {
            File out = File.createTempFile(prefix + (dot > 0 ? name.substring(0, dot) : name) + "_", ".jpg",
                    PictureFileUtils.getCacheDir(this));
            try (OutputStream os = new FileOutputStream(out)) {
                b.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return src;
        }
    }
}
