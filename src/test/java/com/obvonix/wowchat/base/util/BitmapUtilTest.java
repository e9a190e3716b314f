/*
 * Checks both rounding helpers on a 40 × 40 red bitmap copied as immutable. Each result must be
 * fully transparent at two opposite corners and still red at the centre.
 */
package com.obvonix.wowchat.base.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** Avatars are rounded from the image loader's decoded (immutable) pictures: the corners become transparent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    @Test
    public void roundingALoadedPictureLeavesItsCornersTransparent() {
        Bitmap blank = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.RED);
        // Passing false to copy gives an immutable bitmap, which cannot be drawn on in place, so
        // the helpers must draw into a new bitmap.
        Bitmap loaded = blank.copy(Bitmap.Config.ARGB_8888, false);

        for (Bitmap round : new Bitmap[]{BitmapUtil.roundImage(loaded), AppCommonUtil.BitmapUtil.roundCornerImage(loaded)}) {
            assertEquals(0, Color.alpha(round.getPixel(0, 0)));
            assertEquals(0, Color.alpha(round.getPixel(39, 39)));
            assertEquals(Color.RED, round.getPixel(20, 20));
        }
    }
}
