/*
 * Stand-in for Pubby's content negotiation (de.fuberlin.wiwiss.pubby.negotiation), which no
 * package registry serves: written for this project from its callers, with only what they use.
 */
package de.fuberlin.wiwiss.pubby.negotiation;

import java.util.ArrayList;
import java.util.List;

/**
 * A media type or media range with its q value, e.g. "text/html;q=0.6", "text/*" or "*&#47;*".
 */
public class MediaRangeSpec {
    private final String type;
    private final String subtype;
    private final double quality;

    private MediaRangeSpec(String type, String subtype, double quality) {
        this.type = type;
        this.subtype = subtype;
        this.quality = quality;
    }

    /**
     * Parses "type/subtype;param=value;...". The q parameter gives the quality, 1 by default.
     * Returns null for text that is no media range.
     */
    public static MediaRangeSpec parse(String text) {
        String[] parts = text.split(";");
        String[] typeAndSubtype = parts[0].trim().toLowerCase().split("/");
        if (typeAndSubtype.length != 2 || typeAndSubtype[0].isEmpty() || typeAndSubtype[1].isEmpty()) {
            return null;
        }
        double quality = 1;
        for (int i = 1; i < parts.length; i++) {
            String[] param = parts[i].trim().split("=", 2);
            if (param.length == 2 && param[0].trim().equalsIgnoreCase("q")) {
                try {
                    quality = Double.parseDouble(param[1].trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return new MediaRangeSpec(typeAndSubtype[0], typeAndSubtype[1], quality);
    }

    /**
     * Parses a comma-separated Accept header, leaving out what is no media range.
     */
    public static List<MediaRangeSpec> parseAccept(String header) {
        List<MediaRangeSpec> ranges = new ArrayList<MediaRangeSpec>();
        for (String part : header.split(",")) {
            MediaRangeSpec range = parse(part);
            if (range != null) {
                ranges.add(range);
            }
        }
        return ranges;
    }

    /**
     * The media type without parameters, e.g. "text/html".
     */
    public String getMediaType() {
        return type + "/" + subtype;
    }

    public double getQuality() {
        return quality;
    }

    /**
     * How closely this range covers the given media type: 3 for the same type, 2 for type/*, 1
     * for *&#47;*, and 0 when it does not cover it.
     */
    public int matches(MediaRangeSpec mediaType) {
        if (type.equals("*")) {
            return subtype.equals("*") ? 1 : 0;
        }
        if (!type.equals(mediaType.type)) {
            return 0;
        }
        if (subtype.equals("*")) {
            return 2;
        }
        return subtype.equals(mediaType.subtype) ? 3 : 0;
    }

    @Override
    public String toString() {
        return getMediaType() + ";q=" + quality;
    }
}
