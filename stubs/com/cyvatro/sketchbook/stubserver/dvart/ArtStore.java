/*
 * Stand-in for the data behind the online art community's API (works, users, stash, groups,
 * category tree), used by GalleryServer. The real service can't be had.
 *
 * It starts with a seed list it builds itself: a small category tree and a few dozen works whose
 * images it draws (javax.imageio PNGs: a gradient with a few shapes). Everything else is the data
 * it is given: accounts, sign-in codes and tokens, uploads in the stash, published works (newest
 * first in the featured feed, with thumbnails scaled from the upload), favourites, group members
 * and group favourites.
 */
package com.cyvatro.sketchbook.stubserver.dvart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

class ArtStore
{
    static final int THUMB_WIDTH = 150;

    /** A node of the category tree. */
    static class Category
    {
        final String catpath;
        final String title;
        final String parent;

        Category(String catpath, String title, String parent)
        {
            this.catpath = catpath;
            this.title = title;
            this.parent = parent;
        }
    }

    /** A published work. Image names are keys of the image map. */
    static class Work
    {
        final String deviationId;
        final String slug;
        final String title;
        final String author;
        final String description;
        final String keywords;
        final String catpath;
        final boolean mature;
        final String matureLevel;
        final List<String> matureClassification;
        final String image;
        final int width;
        final int height;
        final String thumb;
        final int thumbWidth;
        final int thumbHeight;

        Work(String deviationId, String slug, String title, String author, String description,
                String keywords, String catpath, boolean mature, String matureLevel,
                List<String> matureClassification, String image, int width, int height,
                String thumb, int thumbWidth, int thumbHeight)
        {
            this.deviationId = deviationId;
            this.slug = slug;
            this.title = title;
            this.author = author;
            this.description = description;
            this.keywords = keywords;
            this.catpath = catpath;
            this.mature = mature;
            this.matureLevel = matureLevel;
            this.matureClassification = matureClassification;
            this.image = image;
            this.width = width;
            this.height = height;
            this.thumb = thumb;
            this.thumbWidth = thumbWidth;
            this.thumbHeight = thumbHeight;
        }
    }

    /** An upload waiting in a user's stash. */
    static class StashItem
    {
        final long stashId;
        final String owner;
        final String title;
        final String description;
        final String keywords;
        final byte[] bytes;
        final BufferedImage image;

        StashItem(long stashId, String owner, String title, String description, String keywords,
                byte[] bytes, BufferedImage image)
        {
            this.stashId = stashId;
            this.owner = owner;
            this.title = title;
            this.description = description;
            this.keywords = keywords;
            this.bytes = bytes;
            this.image = image;
        }
    }

    /** A sign-in code: whom it signs in, for which client and redirect. */
    static class AuthCode
    {
        final String user;
        final String clientId;
        final String redirectUri;

        AuthCode(String user, String clientId, String redirectUri)
        {
            this.user = user;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
        }
    }

    final Map<String, Category> categories = new LinkedHashMap<String, Category>();
    final Map<String, String> passwords = new HashMap<String, String>();
    final Map<String, AuthCode> codes = new HashMap<String, AuthCode>();
    final Map<String, String> tokens = new HashMap<String, String>(); // token -> user
    final Map<Long, StashItem> stash = new HashMap<Long, StashItem>();
    final List<Work> works = new ArrayList<Work>(); // oldest first
    final Map<String, List<String>> favourites = new HashMap<String, List<String>>(); // user -> deviation ids
    final Map<String, Set<String>> groupMembers = new HashMap<String, Set<String>>();
    final Map<String, Map<String, List<String>>> groupFavourites = new HashMap<String, Map<String, List<String>>>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    final Map<String, String> imageTypes = new HashMap<String, String>();
    private long nextStashId = 1000;
    private int nextWorkNumber = 1;

    ArtStore(int seedWorks)
    {
        addCategory("digitalart", "Digital Art", "/");
        addCategory("digitalart/paintings", "Paintings & Airbrushing", "digitalart");
        addCategory("digitalart/paintings/fantasy", "Fantasy", "digitalart/paintings");
        addCategory("digitalart/paintings/landscapes", "Landscapes & Scenery", "digitalart/paintings");
        addCategory("digitalart/drawings", "Drawings", "digitalart");
        addCategory("traditional", "Traditional Art", "/");
        addCategory("traditional/drawings", "Drawings", "traditional");
        addCategory("traditional/drawings/pencil", "Pencil", "traditional/drawings");
        addCategory("traditional/drawings/ink", "Ink", "traditional/drawings");
        addCategory("fanart", "Fan Art", "/");
        groupMembers.put("example-art-group", new HashSet<String>());
        groupFavourites.put("example-art-group", new HashMap<String, List<String>>());

        String[] leaves = { "digitalart/paintings/fantasy", "digitalart/paintings/landscapes",
                "digitalart/drawings", "traditional/drawings/pencil", "traditional/drawings/ink", "fanart" };
        Random random = new Random(7);
        for (int i = 1; i <= seedWorks; i++)
        {
            int width = i % 3 == 0 ? 300 : 400;
            int height = i % 3 == 0 ? 400 : 300;
            BufferedImage image = drawSeedImage(random, width, height);
            publish(null, "Seed work " + i, "seed-artist-" + (1 + i % 4), null, null,
                    leaves[i % leaves.length], false, null, new ArrayList<String>(), image, png(image), "image/png");
        }
    }

    private void addCategory(String catpath, String title, String parent)
    {
        categories.put(catpath, new Category(catpath, title, parent));
    }

    List<Category> subcategories(String parent)
    {
        List<Category> result = new ArrayList<Category>();
        for (Category category : categories.values())
        {
            if (category.parent.equals(parent))
            {
                result.add(category);
            }
        }
        return result;
    }

    boolean hasSubcategories(String catpath)
    {
        return !subcategories(catpath).isEmpty();
    }

    synchronized long addToStash(String owner, String title, String description, String keywords,
            byte[] bytes, BufferedImage image)
    {
        long stashId = nextStashId++;
        stash.put(stashId, new StashItem(stashId, owner, title, description, keywords, bytes, image));
        return stashId;
    }

    /** Publishes an image as a work; stashId is null for seed works. Returns the new work. */
    synchronized Work publish(Long stashId, String title, String author, String description, String keywords,
            String catpath, boolean mature, String matureLevel, List<String> matureClassification,
            BufferedImage image, byte[] bytes, String type)
    {
        int number = nextWorkNumber++;
        String slug = slug(title) + "-" + number;
        String name = slug + (type.equals("image/png") ? ".png" : ".jpg");
        images.put(name, bytes);
        imageTypes.put(name, type);

        int thumbHeight = Math.max(1, image.getHeight() * THUMB_WIDTH / image.getWidth());
        BufferedImage thumb = new BufferedImage(THUMB_WIDTH, thumbHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, THUMB_WIDTH, thumbHeight, null);
        g.dispose();
        String thumbName = slug + "-thumb.png";
        images.put(thumbName, png(thumb));
        imageTypes.put(thumbName, "image/png");

        Work work = new Work(UUID.randomUUID().toString().toUpperCase(), slug, title, author, description,
                keywords, catpath, mature, matureLevel, matureClassification, name, image.getWidth(),
                image.getHeight(), thumbName, THUMB_WIDTH, thumbHeight);
        works.add(work);
        if (stashId != null)
        {
            stash.remove(stashId);
        }
        return work;
    }

    synchronized Work findWork(String deviationId)
    {
        for (Work work : works)
        {
            if (work.deviationId.equals(deviationId)) return work;
        }
        return null;
    }

    synchronized Work findWorkBySlug(String slug)
    {
        for (Work work : works)
        {
            if (work.slug.equals(slug)) return work;
        }
        return null;
    }

    /** Reads an image from uploaded bytes; null when they aren't one. */
    static BufferedImage readImage(byte[] bytes)
    {
        try
        {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        }
        catch (IOException e)
        {
            return null;
        }
    }

    static byte[] png(BufferedImage image)
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String slug(String title)
    {
        String slug = title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return slug.isEmpty() ? "untitled" : slug;
    }

    private static BufferedImage drawSeedImage(Random random, int width, int height)
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color top = new Color(random.nextInt(0xFFFFFF));
        Color bottom = new Color(random.nextInt(0xFFFFFF));
        for (int y = 0; y < height; y++)
        {
            float t = (float) y / height;
            g.setColor(new Color(
                    (int) (top.getRed() * (1 - t) + bottom.getRed() * t),
                    (int) (top.getGreen() * (1 - t) + bottom.getGreen() * t),
                    (int) (top.getBlue() * (1 - t) + bottom.getBlue() * t)));
            g.drawLine(0, y, width, y);
        }
        for (int i = 0; i < 5; i++)
        {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            int size = 30 + random.nextInt(90);
            g.fillOval(random.nextInt(width - size), random.nextInt(height - size), size, size);
        }
        g.dispose();
        return image;
    }
}
