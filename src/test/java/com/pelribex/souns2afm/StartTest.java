package com.pelribex.souns2afm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelribex.souns2afm.activities.MainActivity;
import com.prirovio.Pandora;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: MainActivity under Robolectric with the ad server stand-in on its sample folder; prints the songs, writes a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void start() throws Exception {
        Host.prepare();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.await(() -> Pandora.get().is_Banner_Code_Ready() && Pandora.get().is_ApplistStatus_Ready());
            RecyclerView list = main.findViewById(R.id.recycler_musics);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView name = row.findViewById(R.id.txt_name_music_item);
                System.out.println(name == null ? "(loading more)" : name.getText() + " | "
                        + ((TextView) row.findViewById(R.id.txt_artist_music_item)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.txt_duration_music_item)).getText());
            }
            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File(new File(StartTest.class.getResource("/robolectric.properties").toURI())
                    .getParentFile().getParentFile(), "start-screen.png"); // in the build directory
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot: " + out);
        } finally {
            Host.stop();
        }
    }
}
