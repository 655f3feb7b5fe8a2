/*
 * Presents one numbered map pack: the "position" intent extra selects its description text, its
 * preview images for a pager and its asset folder, "pack1" to "pack11". Pressing install shows a
 * dialog with a timed progress bar while a separate thread recursively copies that asset folder
 * into the Minecraft worlds directory on external storage. The same press shows ads and reveals a
 * play button, which launches Minecraft when it is installed. Ad slots are reloaded on every
 * resume so the click handlers can check whether one is ready. updateDescription must run before
 * the pager adapter is built, because it sets the preview array.
 */
package com.norsaro.dungeons;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.relex.circleindicator.CircleIndicator;

import unnamed.ActivityHooks;
import unnamed.AdCallback;
import unnamed.AdManager;
import unnamed.AdSettings;

public class detail_pack extends AppCompatActivity {

    public ViewPager viewPager;
    public TypedArray imageResIds;
    public int position;
    public TextView descriptionText;
    public TextView packPreviewText;
    public Resources resources;
    public Typeface typeface;
    public CircleIndicator pageIndicator;
    public MyApplication app;
    public Button installButton;
    public Button playButton;
    public ImageView homeImage;
    public ImageView backImage;
    /**
     * Appended to the external storage root in onCreate to form mapDirectory, the destination of
     * every copied pack.
     */
    public String worldsPath = "/games/com.mojang/minecraftWorlds/";
    public String mapDirectory;
    public AppCompatActivity activity;
    public String fontPath = "fonts/MINECRAFT.ttf";
    /**
     * Asset folders for positions 0 to 10 in order; installCurrentPack picks one by position, so
     * position 2 installs "pack3".
     */
    public String packFolder1 = "pack1";
    public String packFolder2 = "pack2";
    public String packFolder3 = "pack3";
    public String packFolder4 = "pack4";
    public String packFolder5 = "pack5";
    public String packFolder6 = "pack6";
    public String packFolder7 = "pack7";
    public String packFolder8 = "pack8";
    public String packFolder9 = "pack9";
    public String packFolder10 = "pack10";
    public String packFolder11 = "pack11";
    public ProgressBar progressBar;
    public TextView progressText;
    public Button closeButton;
    /**
     * Shared between the progress thread, which increments it, and the runnables that thread
     * posts, which read it when they run on the main thread.
     */
    public int progress = 0;
    public AlertDialog downloadDialog;
    /**
     * Created as a field while the activity is built on the main thread, so runnables posted to it
     * update the dialog views on that thread.
     */
    public Handler handler = new Handler();

    /**
     * Asks the package manager for the package; a NameNotFoundException means it is absent, and
     * any other exception is also reported as absent.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openAppOrMarket(Context ctx, String packageName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            if (launch == null) {
                launch = new Intent(Intent.ACTION_VIEW);
                launch.setData(Uri.parse("market://details?id=" + packageName));
            }
            // The callers here pass the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(launch);
        } catch (ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void showAdForActivity(detail_pack activity) {
        activity.showAd();

    }

    /**
     * Picks the preview image array and the full description string for positions 0 to 10.
     * Position 0 uses a_prev and Full_Description_1, and position 10 uses k_prev and
     * Full_Description_11; any other position changes nothing.
     */
    public void updateDescription() {
        if (position == 0) {
            imageResIds = resources.obtainTypedArray(R.array.a_prev);
            descriptionText.setText(getString(R.string.Full_Description_1));
            descriptionText.setTypeface(typeface);
        } else if (position == 1) {
            imageResIds = resources.obtainTypedArray(R.array.b_prev);
            descriptionText.setText(getString(R.string.Full_Description_2));
            descriptionText.setTypeface(typeface);

        } else if (position == 2) {
            imageResIds = resources.obtainTypedArray(R.array.c_prev);
            descriptionText.setText(getString(R.string.Full_Description_3));
            descriptionText.setTypeface(typeface);
        } else if (position == 3) {
            imageResIds = resources.obtainTypedArray(R.array.d_prev);
            descriptionText.setText(getString(R.string.Full_Description_4));
            descriptionText.setTypeface(typeface);
        } else if (position == 4) {
            imageResIds = resources.obtainTypedArray(R.array.e_prev);
            descriptionText.setText(getString(R.string.Full_Description_5));
            descriptionText.setTypeface(typeface);
        } else if (position == 5) {
            imageResIds = resources.obtainTypedArray(R.array.f_prev);
            descriptionText.setText(getString(R.string.Full_Description_6));
            descriptionText.setTypeface(typeface);
        } else if (position == 6) {
            imageResIds = resources.obtainTypedArray(R.array.g_prev);
            descriptionText.setText(getString(R.string.Full_Description_7));
            descriptionText.setTypeface(typeface);
        } else if (position == 7) {
            imageResIds = resources.obtainTypedArray(R.array.h_prev);
            descriptionText.setText(getString(R.string.Full_Description_8));
            descriptionText.setTypeface(typeface);
        } else if (position == 8) {
            imageResIds = resources.obtainTypedArray(R.array.i_prev);
            descriptionText.setText(getString(R.string.Full_Description_9));
        } else if (position == 9) {
            imageResIds = resources.obtainTypedArray(R.array.j_prev);
            descriptionText.setText(getString(R.string.Full_Description_10));
            descriptionText.setTypeface(typeface);
        } else if (position == 10) {
            imageResIds = resources.obtainTypedArray(R.array.k_prev);
            descriptionText.setText(getString(R.string.Full_Description_11));
            descriptionText.setTypeface(typeface);
        }

    }

    /**
     * Builds a non-cancelable dialog, so it closes only through its close button. It then starts a
     * thread that raises progress by 2 every 250 ms: 50 steps reach 100 after about 12.5 s. The
     * bar advances on this timer alone, while the copy runs on its own thread started by the
     * install button.
     */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);


        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.dowload_dialogue, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        downloadDialog = builder.create();

        downloadDialog.show();


        // Views are looked up in the inflated dialogView, not in the activity layout, once the
        // dialog is shown.
        progressBar = dialogView.findViewById(R.id.progressBar1);
        progressText = dialogView.findViewById(R.id.textView1);
        closeButton = dialogView.findViewById(R.id.close_dialgue);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.cancel();
            }
        });

        new Thread(new Runnable() {
            public void run() {
                while (progress < 100) {
                    progress += 2;


                    // Views may only be changed on the main thread, so each update goes through
                    // handler. The text reads like "42/100" when the bar's maximum is 100.
                    handler.post(new Runnable() {
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "/" + progressBar.getMax());
                        }
                    });

                    try {

                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Copies a single asset file into the worlds directory
     */
    public final void copyAssetFile(String path) {
        // The target name is mapDirectory plus the asset path, so the asset's folder must already
        // exist there; installAssets creates it before recursing into it. For example,
        // "pack1/icon.jpg" loses its four-character ".jpg" and is written to mapDirectory +
        // "pack1/icon".
        AssetManager assetManager = getAssets();

        FileOutputStream out = null;
        InputStream in = null;
        String newFileName = null;

        try {
            Log.i("tag", "Copy_map() " + path);
            in = assetManager.open(path);
            if (path.endsWith(".jpg")) // the ".jpg" suffix is stripped from the target name
                newFileName = mapDirectory + path.substring(0, path.length() - 4);
            else
                newFileName = mapDirectory + path;
            out = new FileOutputStream(newFileName);

            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("tag", "Exception in Copy_map() of " + newFileName);
            Log.e("tag", "Exception in Copy_map() " + e.toString());
        }
    }

    /**
     * The application object places the banner into the layout's banner container; the cast
     * assumes the application class is MyApplication.
     */
    public final void setupBanner() {
        app = (MyApplication) getApplicationContext();
        RelativeLayout banner = findViewById(R.id.banner);
        app.showBanner(banner);
    }


    /**
     * Called from a background thread by the install button; positions outside 0 to 10 install
     * nothing.
     */
    public void installCurrentPack() {
        if (position == 0) {
            installAssets(packFolder1);
        } else if (position == 1) {
            installAssets(packFolder2);

        } else if (position == 2) {
            installAssets(packFolder3);
        } else if (position == 3) {
            installAssets(packFolder4);
        } else if (position == 4) {
            installAssets(packFolder5);
        } else if (position == 5) {
            installAssets(packFolder6);
        } else if (position == 6) {
            installAssets(packFolder7);
        } else if (position == 7) {
            installAssets(packFolder8);
        } else if (position == 8) {
            installAssets(packFolder9);
        } else if (position == 9) {
            installAssets(packFolder10);
        } else if (position == 10) {
            installAssets(packFolder11);
        }
    }

    /**
     * Recursively copies an asset folder into the worlds directory
     *
     * @param path asset path to copy
     */
    public final void installAssets(String path) {
        // AssetManager.list returns an empty array for a plain file, so that case is copied as a
        // file. Otherwise the path is a folder: it is created under mapDirectory and walked entry
        // by entry. For example, "pack1" lists "level.dat" and recurses with "pack1/level.dat".
        AssetManager assetManager = getAssets();
        String assets[] = null;
        try {
            Log.i("tag", "Install_map() " + path);
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyAssetFile(path);
            } else {
                String fullPath = mapDirectory + path;
                Log.i("tag", "path=" + fullPath);
                File dir = new File(fullPath);
                // Paths starting with images, sounds or webkit are neither created nor descended
                // into. A failed mkdirs is only logged; later copies into that folder then fail
                // and are logged by copyAssetFile.
                if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit")) {
                    if (!dir.mkdirs())
                        Log.i("tag", "could not create dir " + fullPath);
                }
                for (int i = 0; i < assets.length; i++) {
                    String p;
                    // An empty path stands for the asset root, whose entries need no leading
                    // slash.
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";

                    if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
                        installAssets(p + assets[i]);
                }
            }
        } catch (IOException ex) {
            // An IOException from listing ends only this branch of the walk, after logging.
            Log.e("tag", "I/O Exception", ex);
        }
    }


    /**
     * Must run after setContentView, since the lookups search the inflated detail layout.
     */
    public void bindViews() {
        descriptionText = findViewById(R.id.text_full_description);
        installButton = findViewById(R.id.Install_btn);
        playButton = findViewById(R.id.play_inMc_btn);
        packPreviewText = findViewById(R.id.pack_prev_test);
        homeImage = findViewById(R.id.Home);
        backImage = findViewById(R.id.back);
    }

    /**
     * Shows the application's full-screen ad for the activity saved in onCreate, so it relies on
     * onCreate having set activity.
     */
    public final void showAd() {
        app = (MyApplication) getApplicationContext();
        app.showFullScreenAd(activity);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_map_skin);
        activity = this;

        ActivityHooks.onDetailCreate(this);
        bindViews();
        setupBanner();

        resources = getResources();
        Intent intent = getIntent();
        // Falls back to the first pack, index 0, when the extra is missing.
        position = intent.getIntExtra("position", 0);
        // The storage root followed by worldsPath, so position 0 ends up in
        // .../games/com.mojang/minecraftWorlds/pack1.
        mapDirectory = Environment.getExternalStorageDirectory().getPath() + worldsPath;

        typeface = Typeface.createFromAsset(getAssets(), fontPath);
        packPreviewText.setTypeface(typeface);

        // Sets imageResIds, which the adapter on the next lines needs.
        updateDescription();

        viewPager = findViewById(R.id.view_pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(detail_pack.this, imageResIds);
        viewPager.setAdapter(adapter);

        pageIndicator = findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDownloadDialog();
                // The copy runs off the UI thread, so the screen and the dialog keep responding.
                new Thread(new Runnable() {
                    public void run() {
                        installCurrentPack();
                    }
                }).start();
                // Shows the primary ad for the "dungskineons" placement if one is loaded,
                // otherwise the secondary one if that is loaded. showAdForActivity then also
                // requests the application's full-screen ad.
                if (AdManager.getInstance().isPrimaryReady(detail_pack.this , "dungskineons"))
                    AdManager.getInstance().showPrimary(detail_pack.this, "dungskineons", new AdCallback());
                else if (AdManager.getInstance().isSecondaryReady(detail_pack.this , "dungskineons"))
                    AdManager.getInstance().showSecondary(detail_pack.this, "dungskineons", new AdCallback());
                showAdForActivity(detail_pack.this);
                // The play button appears as soon as the copy thread starts, without waiting for
                // it to finish.
                playButton.setVisibility(View.VISIBLE);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                if (isPackageInstalled(getApplicationContext(), getString(R.string.minecraft_pe))) {
                    // When Minecraft is installed, openAppOrMarket gets its launch intent, so this
                    // starts the game.
                    openAppOrMarket(getApplicationContext(), getString(R.string.minecraft_pe));
                } else
                    Toast.makeText(getApplicationContext(), "MineCraft Not Installing", Toast.LENGTH_SHORT).show();
            }
        });

        // Starts Main_Activity and finishes this screen, then runs the same ad sequence as the
        // install button.
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent open = new Intent(getApplicationContext(), Main_Activity.class);
                startActivity(open);
                finish();
                if (AdManager.getInstance().isPrimaryReady(detail_pack.this , "dungskineons"))
                    AdManager.getInstance().showPrimary(detail_pack.this, "dungskineons", new AdCallback());
                else if (AdManager.getInstance().isSecondaryReady(detail_pack.this , "dungskineons"))
                    AdManager.getInstance().showSecondary(detail_pack.this, "dungskineons", new AdCallback());
                showAdForActivity(detail_pack.this);
            }
        });

        // Only finishes this screen, returning to whatever is below it in the back stack.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are enabled and both slots are reloaded on every resume, so the readiness checks in
        // the click handlers see freshly requested ads.
        new AdSettings().setEnabled(true);
        AdManager.getInstance().loadPrimary(this , "dungskineons",new AdCallback());
        AdManager.getInstance().loadSecondary(this , "dungskineons",new AdCallback());
    }

    /**
     * Pages through the preview images in the TypedArray chosen by updateDescription, one page per
     * index.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public TypedArray imageIds;
        public LayoutInflater inflater;
        public Context context;

        public ImagePagerAdapter(Context context, TypedArray imageIds) {
            this.context = context;
            this.imageIds = imageIds;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Fixed at three pages, so only the first three entries of the preview array are ever
            // shown.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = inflater.inflate(R.layout.img_pager, null);
            ImageView imageView = imageLayout
                    .findViewById(R.id.imageView_pager);
            // getResourceId returns the default 0 when the entry at this index is not a resource.
            imageView.setImageResource(imageIds.getResourceId(position, 0));
            view.addView(imageLayout, 0);

            // The returned view is the key the pager later passes to destroyItem, which removes it
            // from the container.
            return imageLayout;
        }


    }


}
