/*
 * Writes a 7 × 5 PNG named skin_back.png into a temporary folder and prepares SkinPanelFactory
 * with a skin resource and that folder. A global skin then loads that image for any type. A
 * missing image file leaves a not-found error text. An unknown skin resource gives a panel with
 * neither image nor URL.
 */
package telvilia.gau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SkinPanelFactoryTest {

    private File folder;

    @Before
    public void makeSkinImage() throws Exception {
        folder = Files.createTempDirectory("skins").toFile();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "skin_back.png"));
    }

    @After
    public void removeSkinImage() {
        // Removes the written image and the temporary folder after each test.
        for (File f : folder.listFiles()) f.delete();
        folder.delete();
    }

    private static SkinPanel loaded(SkinPanel panel) throws InterruptedException {
        // Polls up to 500 × 10 ms = 5 s until the panel has an image or an error text, since the
        // image is not necessarily there when the panel is returned.
        for (int i = 0; i < 500 && panel.image == null && panel.errStr.isEmpty(); i++) Thread.sleep(10);
        return panel;
    }

    @Test
    public void globalSkinLoadsItsImageForAnyType() throws Exception {
        SkinPanelFactory.prepare("main", "telvilia.gau.TestSkins", true, null, folder.getPath());
        // The panel type "dialog" differs from the prepared "main", yet the global skin still
        // loads the image.
        SkinPanel panel = loaded(SkinPanelFactory.createSkinPanel("dialog", "back"));
        assertEquals("", panel.errStr);
        // The width of 7 shows the image is the PNG written in setUp.
        assertEquals(7, panel.image.getWidth(null));
    }

    @Test
    public void missingImageAndUnknownSkinGiveNoImage() throws Exception {
        SkinPanelFactory.prepare("other", "telvilia.gau.TestSkins", false, null, folder.getPath());
        SkinPanel lost = loaded(SkinPanelFactory.createSkinPanel("other", "lost"));
        assertNull(lost.image);
        // The error text ends with the looked-up file name, skin_lost.png, and "image not found."
        assertTrue(lost.errStr, lost.errStr.endsWith("skin_lost.png image not found."));

        SkinPanelFactory.prepare("none", "telvilia.gau.NoSuchSkins", false, null, folder.getPath());
        // No waiting here: with an unknown skin resource both image and imageURL are expected null
        // at once.
        SkinPanel unknown = SkinPanelFactory.createSkinPanel("none", "nothing");
        assertNull(unknown.image);
        assertNull(unknown.imageURL);
    }
}
