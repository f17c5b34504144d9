/*
 * Checks under Robolectric that Glide loads an SVG file as a PictureDrawable of the declared size,
 * and that an unparsable file leaves the ImageView without a drawable. A class-level setup points
 * the JAXP factory property at the nested wrapper, which hands out namespace-aware parsers from
 * the JVM's built-in factory. Each test goes through show, which writes the markup to a temporary
 * file and loads it into a fresh ImageView.
 */
package com.banking.bankinglibrary.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/** An SVG file shown through Glide: the manifest's module decodes it with AndroidSVG into a drawable. */
@RunWith(RobolectricTestRunner.class)
public class SvgModuleTest {

    /** Android's SAX parsers report namespaces, which AndroidSVG reads; the JVM's default ones don't. */
    public static class NamespaceAwareSaxParserFactory extends SAXParserFactory {
        /**
         * newDefaultInstance ignores the javax.xml.parsers.SAXParserFactory property set in
         * parseLikeAndroid, so creating this delegate never looks up and instantiates the wrapper
         * again.
         */
        private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

        public NamespaceAwareSaxParserFactory() {
            factory.setNamespaceAware(true);
        }

        @Override
        public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
            return factory.newSAXParser();
        }

        /**
         * Features go to the delegate because it, not this wrapper, builds every parser.
         */
        @Override
        public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            factory.setFeature(name, value);
        }

        @Override
        public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
            return factory.getFeature(name);
        }
    }

    @BeforeClass
    public static void parseLikeAndroid() {
        // SAXParserFactory.newInstance instantiates the named class by reflection, which needs the
        // wrapper to be a public static class with a public no-argument constructor. Nothing here
        // clears the property afterwards.
        System.setProperty("javax.xml.parsers.SAXParserFactory", NamespaceAwareSaxParserFactory.class.getName());
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Drawable show(String svg) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), svg.getBytes(StandardCharsets.UTF_8));
        Context context = RuntimeEnvironment.getApplication();
        ImageView imageView = new ImageView(context);
        Glide.with(context).as(PictureDrawable.class).load(file).into(imageView);
        // Returns whatever drawable the view holds right after into; null means none was set.
        return imageView.getDrawable();
    }

    @Test
    public void svgFileBecomesAPictureDrawable() throws Exception {
        Drawable drawable = show("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                + "<rect width=\"40\" height=\"20\" fill=\"#0B5394\"/></svg>");
        assertEquals(PictureDrawable.class, drawable.getClass());
        assertEquals(40, drawable.getIntrinsicWidth());
    }

    @Test
    public void malformedSvgShowsNothing() throws Exception {
        // An unclosed tag fails to parse, and since show gives no error drawable, the view stays
        // empty.
        assertNull(show("<svg"));
    }
}
