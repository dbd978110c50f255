/*
 * Fills a BrushPackage from SAX events while its brush XML is parsed. startDocument gives the
 * package a fresh brush list, a BrushPackage element sets the package name, and each Brush element
 * becomes a Brush whose settings come from its attributes and whose icon and texture paths sit
 * next to the package file. Brush elements copy pkg.packageName into their group, so the
 * BrushPackage element must come before them.
 */
package com.cyvatro.sketchbook.brush;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class BrushListHandler extends DefaultHandler {

	final BrushPackage pkg;

	BrushListHandler(BrushPackage pkg) {
		this.pkg = pkg;
	}

	public void startDocument() {
		pkg.brushes = new ArrayList();
	}

	public void startElement(String ns, String eName, String qName,
			Attributes attrs) {

		// BrushPackage turns namespace awareness on, so eName arrives as the local name and qName
		// is not consulted.
		if (eName.equals("BrushPackage")) {
			// the first attribute holds the package name
			pkg.packageName = attrs.getValue(0);
		}

		else if (eName.equals("Brush")) {
			// A missing or non-numeric float or int attribute makes these parse calls throw, which
			// aborts the whole parse; a missing boolean attribute reads as false.
			float radiusmax = Float.parseFloat(attrs.getValue("radiusmax"));
			float radiusmin = Float.parseFloat(attrs.getValue("radiusmin"));
			float rrangemin = Float.parseFloat(attrs.getValue("radiusrangemin"));
			float rrangemax = Float.parseFloat(attrs.getValue("radiusrangemax"));
			float opacitymax = Float.parseFloat(attrs.getValue("opacitymax"));
			float opacitymin = Float.parseFloat(attrs.getValue("opacitymin"));
			float orangemin = Float.parseFloat(attrs.getValue("opacityrangemin"));
			float orangemax = Float.parseFloat(attrs.getValue("opacityrangemax"));
			float space = Float.parseFloat(attrs.getValue("space"));
			int rotation = Integer.parseInt(attrs.getValue("rotation"));
			float jitter = Float.parseFloat(attrs.getValue("jitter"));
			float squish = Float.parseFloat(attrs.getValue("squish"));
			float noise = Float.parseFloat(attrs.getValue("noise"));
			int profile = Integer.parseInt(attrs.getValue("profile"));
			int textureType = Integer.parseInt(attrs.getValue("texturetype"));
			String textureName = attrs.getValue("texturename");
			String textureID = attrs.getValue("textureid");
			boolean rotateToStatus = Boolean.parseBoolean(attrs.getValue("rotatetostroke"));
			boolean marker = Boolean.parseBoolean(attrs.getValue("marker"));
			boolean smear = Boolean.parseBoolean(attrs.getValue("smear"));

			BrushParams params = new BrushParams(radiusmax, radiusmin, opacitymax, opacitymin, 
					space, rotation, jitter, squish, profile, textureType, textureName, textureID, 
					rotateToStatus, noise, marker, smear, rrangemax, rrangemin, orangemax, orangemin);
			
			Brush b = new Brush(attrs.getValue("name"), params);
			b.setCategory(attrs.getValue("displayname"));

			// The icon attribute is used twice: as the brush title and as the base name of the
			// icon file built below.
			String displayName = attrs.getValue("icon");
			b.setTitle(displayName);

			boolean isTexture = true;

			if (textureType == 0) {
				isTexture = false;
			}

			// Example: filePath "brushes/basic.xml", icon "pen" and textureid "grain" give
			// pathBase "brushes", icon path "brushes/pen.png" and texture
			// "brushes/texture/grain.png".
			if (pkg.fromAssets) {
				int slash = pkg.filePath.lastIndexOf('/');
				String pathBase = pkg.filePath.substring(0, slash);

				b.setIconPath(pathBase + "/" + displayName + ".png");

				if (isTexture) {
					b.setTextureFile(pathBase + "/texture/" + textureID
							+ ".png");
				}
			}

			b.setGroup(pkg.packageName);

			pkg.brushes.add(b);
		}
	}

}
