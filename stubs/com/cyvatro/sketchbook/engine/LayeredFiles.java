/*
 * Part of the stand-in for the maker's native paint engine under Robolectric (see PaintEngine),
 * in place of its TIFF, TIFF-utility and PSD libraries: layered TIFF (one page per layer, bottom
 * first, through javax.imageio), a plain layered PSD writer and reader, thumbnails, the rotation
 * stored in a TIFF, and the autosave tombstone files.
 *
 * TIFF: each page is an RGBA image; its ImageDescription holds
 * "opacity=<0..1>;blend=<0..3>;visible=<0|1>;locked=<0|1>"; the first page's Orientation tag holds
 * the rotation (1 = 0, 6 = 90, 3 = 180, 8 = 270 degrees).
 */
package com.cyvatro.sketchbook.engine;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

final class LayeredFiles {

    /** A layered image read from or written to a file. */
    static final class Doc {
        int width, height, rotation;
        List<PaintEngine.Layer> layers = new ArrayList<PaintEngine.Layer>();
    }

    private static final String[] PSD_KEYS = {"norm", "mul ", "lddg", "scrn"};

    private LayeredFiles() {
    }

    // ---------------------------------------------------------------- TIFF

    private static ImageReader tiffReader(File f, ImageInputStream[] in) throws IOException {
        ImageReader r = ImageIO.getImageReadersByFormatName("tiff").next();
        in[0] = ImageIO.createImageInputStream(f);
        if (in[0] == null) throw new IOException("cannot open " + f);
        r.setInput(in[0]);
        return r;
    }

    static Doc readTiff(File f) throws IOException {
        ImageInputStream[] in = new ImageInputStream[1];
        ImageReader r = tiffReader(f, in);
        try {
            Doc d = new Doc();
            int n = r.getNumImages(true);
            d.width = r.getWidth(0);
            d.height = r.getHeight(0);
            d.rotation = rotationOf(r);
            for (int i = 0; i < n; i++) {
                BufferedImage img = r.read(i);
                int[] px = new int[d.width * d.height];
                img.getRGB(0, 0, Math.min(d.width, img.getWidth()), Math.min(d.height, img.getHeight()), px, 0, d.width);
                PaintEngine.Layer l = PaintEngine.newLayer(px);
                TIFFField desc = TIFFDirectory.createFromMetadata(r.getImageMetadata(i)).getTIFFField(BaselineTIFFTagSet.TAG_IMAGE_DESCRIPTION);
                if (desc != null) {
                    for (String kv : desc.getAsString(0).split(";")) {
                        String[] p = kv.split("=");
                        if (p.length != 2) continue;
                        if (p[0].equals("opacity")) l.opacity = Float.parseFloat(p[1]);
                        if (p[0].equals("blend")) l.blend = Integer.parseInt(p[1]);
                        if (p[0].equals("visible")) l.visible = p[1].equals("1");
                        if (p[0].equals("locked")) l.locked = p[1].equals("1");
                    }
                }
                d.layers.add(l);
            }
            return d;
        } finally {
            r.dispose();
            in[0].close();
        }
    }

    private static int rotationOf(ImageReader r) throws IOException {
        TIFFField o = TIFFDirectory.createFromMetadata(r.getImageMetadata(0)).getTIFFField(BaselineTIFFTagSet.TAG_ORIENTATION);
        switch (o == null ? 1 : o.getAsInt(0)) {
            case 6: return 90;
            case 3: return 180;
            case 8: return 270;
            default: return 0;
        }
    }

    static void writeTiff(File f, Doc d) throws IOException {
        ImageWriter w = ImageIO.getImageWritersByFormatName("tiff").next();
        File tmp = new File(f.getPath() + ".part");
        tmp.delete();
        ImageOutputStream out = ImageIO.createImageOutputStream(tmp);
        try {
            w.setOutput(out);
            ImageWriteParam param = w.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType("Deflate");
            w.prepareWriteSequence(null);
            BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
            for (int i = 0; i < d.layers.size(); i++) {
                PaintEngine.Layer l = d.layers.get(i);
                BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
                int[] data = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
                System.arraycopy(l.px, 0, data, 0, data.length);
                IIOMetadata md = w.getDefaultImageMetadata(new javax.imageio.ImageTypeSpecifier(img), param);
                TIFFDirectory dir = TIFFDirectory.createFromMetadata(md);
                String desc = "opacity=" + l.opacity + ";blend=" + l.blend + ";visible=" + (l.visible ? 1 : 0) + ";locked=" + (l.locked ? 1 : 0);
                dir.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_IMAGE_DESCRIPTION), TIFFTag.TIFF_ASCII, 1, new String[]{desc}));
                if (i == 0) {
                    int o = d.rotation == 90 ? 6 : d.rotation == 180 ? 3 : d.rotation == 270 ? 8 : 1;
                    dir.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_ORIENTATION), o));
                }
                w.writeToSequence(new IIOImage(img, null, dir.getAsMetadata()), param);
            }
            w.endWriteSequence();
        } finally {
            w.dispose();
            out.close();
        }
        if (f.exists() && !f.delete()) throw new IOException("cannot replace " + f);
        if (!tmp.renameTo(f)) throw new IOException("cannot write " + f);
    }

    /** {width, height, pages} of a TIFF, or null. */
    static int[] tiffInfo(File f) {
        ImageInputStream[] in = new ImageInputStream[1];
        try {
            ImageReader r = tiffReader(f, in);
            try {
                return new int[]{r.getWidth(0), r.getHeight(0), r.getNumImages(true)};
            } finally {
                r.dispose();
                in[0].close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Rotation stored in a TIFF; 0 for any other file. */
    static int tiffRotation(File f) {
        ImageInputStream[] in = new ImageInputStream[1];
        try {
            ImageReader r = tiffReader(f, in);
            try {
                return rotationOf(r);
            } finally {
                r.dispose();
                in[0].close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    static void rotateTiff(File f, boolean right) throws IOException {
        Doc d = readTiff(f);
        d.rotation = (d.rotation + (right ? 90 : 270)) % 360;
        writeTiff(f, d);
    }

    // ---------------------------------------------------------------- flattening, thumbnails

    static int[] flatten(Doc d) {
        int[] c = new int[d.width * d.height];
        java.util.Arrays.fill(c, PaintEngine.WHITE);
        for (PaintEngine.Layer l : d.layers) {
            if (!l.visible) continue;
            for (int i = 0; i < c.length; i++) c[i] = PaintEngine.blend(c[i], l.px[i], l.opacity, l.blend);
        }
        return c;
    }

    static Doc read(File f) throws IOException {
        return f.getName().toLowerCase().endsWith(".psd") ? readPsd(f) : readTiff(f);
    }

    /** The flattened image, turned by its rotation, scaled to fit max x max, as PNG or JPEG by extension. */
    static void writeThumbnail(File thumb, int[] flat, int w, int h, int rotation, int max) throws IOException {
        int[] px = flat;
        for (int turn = 0; turn < rotation / 90; turn++) {
            int[] t = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) t[x * h + (h - 1 - y)] = px[y * w + x];
            }
            px = t;
            int s = w;
            w = h;
            h = s;
        }
        float s = Math.min(1f, Math.min((float) max / w, (float) max / h));
        int tw = Math.max(1, Math.round(w * s)), th = Math.max(1, Math.round(h * s));
        BufferedImage img = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, tw, th, PaintEngine.scaled(px, w, h, tw, th), 0, tw);
        String name = thumb.getName().toLowerCase();
        String format = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "jpeg" : "png";
        if (!ImageIO.write(img, format, thumb)) throw new IOException("no writer for " + format);
    }

    // ---------------------------------------------------------------- PSD

    static void writePsd(File f, Doc d) throws IOException {
        int w = d.width, h = d.height, plane = w * h;
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        DataOutputStream li = new DataOutputStream(info);
        li.writeShort(d.layers.size());
        for (int n = 0; n < d.layers.size(); n++) {
            PaintEngine.Layer l = d.layers.get(n);
            li.writeInt(0);
            li.writeInt(0);
            li.writeInt(h);
            li.writeInt(w);
            li.writeShort(4);
            for (int id = -1; id < 3; id++) {
                li.writeShort(id);
                li.writeInt(2 + plane);
            }
            li.writeBytes("8BIM");
            li.writeBytes(PSD_KEYS[Math.max(0, Math.min(3, l.blend))]);
            li.writeByte(Math.round(l.opacity * 255f));
            li.writeByte(0);
            li.writeByte(l.visible ? 0 : 2);
            li.writeByte(0);
            byte[] name = ("Layer " + (n + 1)).getBytes("ISO-8859-1");
            int nameLen = (name.length + 1 + 3) / 4 * 4;
            li.writeInt(8 + nameLen);
            li.writeInt(0);
            li.writeInt(0);
            li.writeByte(name.length);
            li.write(name);
            li.write(new byte[nameLen - 1 - name.length]);
        }
        for (PaintEngine.Layer l : d.layers) {
            for (int shift : new int[]{24, 16, 8, 0}) {
                li.writeShort(0);
                byte[] p = new byte[plane];
                for (int i = 0; i < plane; i++) p[i] = (byte) (l.px[i] >>> shift);
                li.write(p);
            }
        }
        if (info.size() % 2 != 0) li.writeByte(0);

        DataOutputStream o = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
        try {
            o.writeBytes("8BPS");
            o.writeShort(1);
            o.write(new byte[6]);
            o.writeShort(3);
            o.writeInt(h);
            o.writeInt(w);
            o.writeShort(8);
            o.writeShort(3);
            o.writeInt(0); // colour mode data
            o.writeInt(0); // image resources
            o.writeInt(4 + info.size() + 4);
            o.writeInt(info.size());
            info.writeTo(o);
            o.writeInt(0); // global layer mask
            int[] flat = flatten(d);
            o.writeShort(0);
            for (int shift : new int[]{16, 8, 0}) {
                byte[] p = new byte[plane];
                for (int i = 0; i < plane; i++) p[i] = (byte) (flat[i] >>> shift);
                o.write(p);
            }
        } finally {
            o.close();
        }
    }

    /** {width, height, layers} of a PSD, or null. */
    static int[] psdInfo(File f) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            int[] wh = psdHeader(in);
            long lm = in.readInt() & 0xFFFFFFFFL;
            int count = 0;
            if (lm >= 6 && in.readInt() > 0) count = Math.abs(in.readShort());
            return new int[]{wh[0], wh[1], Math.max(1, count)};
        } catch (IOException e) {
            return null;
        }
    }

    private static int[] psdHeader(DataInputStream in) throws IOException {
        byte[] sig = new byte[4];
        in.readFully(sig);
        if (!new String(sig, "ISO-8859-1").equals("8BPS") || in.readShort() != 1) throw new IOException("not a PSD");
        in.skipNBytes(6);
        int channels = in.readShort();
        int h = in.readInt(), w = in.readInt();
        int depth = in.readShort(), mode = in.readShort();
        if (depth != 8 || mode != 3) throw new IOException("only 8-bit RGB PSD");
        in.skipNBytes(in.readInt() & 0xFFFFFFFFL);
        in.skipNBytes(in.readInt() & 0xFFFFFFFFL);
        return new int[]{w, h, channels};
    }

    static Doc readPsd(File f) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            int[] hdr = psdHeader(in);
            Doc d = new Doc();
            d.width = hdr[0];
            d.height = hdr[1];
            byte[] lm = new byte[(int) (in.readInt() & 0xFFFFFFFFL)];
            in.readFully(lm);
            if (lm.length >= 6) {
                ByteBuffer b = ByteBuffer.wrap(lm);
                if (b.getInt() > 0) {
                    int n = Math.abs(b.getShort());
                    int[][] rect = new int[n][], ids = new int[n][], lens = new int[n][];
                    for (int i = 0; i < n; i++) {
                        rect[i] = new int[]{b.getInt(), b.getInt(), b.getInt(), b.getInt()};
                        int nc = b.getShort();
                        ids[i] = new int[nc];
                        lens[i] = new int[nc];
                        for (int c = 0; c < nc; c++) {
                            ids[i][c] = b.getShort();
                            lens[i][c] = b.getInt();
                        }
                        b.getInt();
                        byte[] key = new byte[4];
                        b.get(key);
                        PaintEngine.Layer l = PaintEngine.newLayer(new int[d.width * d.height]);
                        l.blend = Math.max(0, java.util.Arrays.asList(PSD_KEYS).indexOf(new String(key, "ISO-8859-1")));
                        l.opacity = (b.get() & 255) / 255f;
                        b.get();
                        l.visible = (b.get() & 2) == 0;
                        b.get();
                        int extra = b.getInt();
                        b.position(b.position() + extra);
                        d.layers.add(l);
                    }
                    for (int i = 0; i < n; i++) {
                        int top = rect[i][0], left = rect[i][1], lh = rect[i][2] - top, lw = rect[i][3] - left;
                        int[] argb = new int[Math.max(0, lw * lh)];
                        java.util.Arrays.fill(argb, 0xFF000000);
                        for (int c = 0; c < ids[i].length; c++) {
                            int start = b.position();
                            int id = ids[i][c];
                            if (id >= -1 && id <= 2 && lw > 0 && lh > 0) {
                                byte[] p = channel(b, b.getShort(), lw, lh);
                                int shift = id == -1 ? 24 : 16 - 8 * id;
                                for (int k = 0; k < p.length; k++) argb[k] = argb[k] & ~(255 << shift) | (p[k] & 255) << shift;
                            }
                            b.position(start + lens[i][c]);
                        }
                        int[] px = d.layers.get(i).px;
                        for (int y = 0; y < lh; y++) {
                            for (int x = 0; x < lw; x++) {
                                int cx = left + x, cy = top + y;
                                if (cx >= 0 && cy >= 0 && cx < d.width && cy < d.height) px[cy * d.width + cx] = argb[y * lw + x];
                            }
                        }
                    }
                }
            }
            if (d.layers.isEmpty()) {
                // no layers: the merged image is the one layer
                byte[] rest = in.readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(rest);
                int comp = b.getShort();
                int plane = d.width * d.height, channels = Math.min(4, hdr[2]);
                int[] px = new int[plane];
                java.util.Arrays.fill(px, 0xFF000000);
                if (comp == 1) b.position(b.position() + hdr[2] * d.height * 2);
                for (int c = 0; c < channels; c++) {
                    byte[] p = comp == 1 ? unpack(b, plane) : take(b, plane);
                    int shift = c == 3 ? 24 : 16 - 8 * c;
                    for (int k = 0; k < plane; k++) px[k] = px[k] & ~(255 << shift) | (p[k] & 255) << shift;
                }
                d.layers.add(PaintEngine.newLayer(px));
            }
            return d;
        }
    }

    private static byte[] channel(ByteBuffer b, int comp, int w, int h) throws IOException {
        if (comp == 0) return take(b, w * h);
        if (comp == 1) {
            b.position(b.position() + h * 2);
            return unpack(b, w * h);
        }
        throw new IOException("unsupported PSD compression " + comp);
    }

    private static byte[] take(ByteBuffer b, int n) {
        byte[] p = new byte[n];
        b.get(p);
        return p;
    }

    /** PackBits. */
    private static byte[] unpack(ByteBuffer b, int n) {
        byte[] p = new byte[n];
        int i = 0;
        while (i < n) {
            int c = b.get();
            if (c >= 0) {
                for (int k = 0; k <= c && i < n; k++) p[i++] = b.get();
            } else if (c != -128) {
                byte v = b.get();
                for (int k = 0; k <= -c && i < n; k++) p[i++] = v;
            }
        }
        return p;
    }

    // ---------------------------------------------------------------- tombstones

    static void writeTombstone(File f, ByteBuffer pixels) throws IOException {
        ByteBuffer b = pixels.duplicate();
        b.clear();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        try (DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(f))) {
            out.write(bytes);
        }
    }

    static int[] readTombstone(File f, int w, int h) throws IOException {
        byte[] bytes;
        try (InflaterInputStream in = new InflaterInputStream(new FileInputStream(f))) {
            bytes = in.readAllBytes();
        }
        int[] px = new int[w * h];
        ByteBuffer.wrap(bytes).asIntBuffer().get(px, 0, Math.min(px.length, bytes.length / 4));
        return px;
    }
}
