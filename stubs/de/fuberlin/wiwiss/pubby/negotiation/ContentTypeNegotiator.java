/*
 * Stand-in for Pubby's content negotiation (de.fuberlin.wiwiss.pubby.negotiation), which no
 * package registry serves: written for this project from its callers, with only what they use.
 */
package de.fuberlin.wiwiss.pubby.negotiation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Picks, among the variants a server offers, the one that fits a request's Accept header best.
 * Each variant has a q value of its own; a variant's score is that q value times the q value of
 * the most specific range of the Accept header that covers it.
 */
public class ContentTypeNegotiator {
    private final List<VariantSpec> variants = new ArrayList<VariantSpec>();
    private final List<String[]> overrideAccepts = new ArrayList<String[]>();
    private final List<Pattern> overrideUserAgents = new ArrayList<Pattern>();
    private String defaultAccept = "*/*";

    /**
     * The Accept header assumed for a request without one.
     */
    public void setDefaultAccept(String accept) {
        this.defaultAccept = accept;
    }

    /**
     * Requests whose user agent matches the pattern and whose Accept header equals accept are
     * negotiated as if they had sent the replacement instead. A null pattern matches every agent,
     * a null accept every Accept header. The first override that matches applies.
     */
    public void addUserAgentOverride(Pattern userAgent, String accept, String replacement) {
        overrideUserAgents.add(userAgent);
        overrideAccepts.add(new String[] { accept, replacement });
    }

    /**
     * Offers a variant, e.g. "text/html;q=0.6". Variants added first win ties.
     */
    public VariantSpec addVariant(String mediaType) {
        VariantSpec variant = new VariantSpec(MediaRangeSpec.parse(mediaType));
        variants.add(variant);
        return variant;
    }

    /**
     * The variant that fits the Accept header best, or null when none fits. A variant found
     * through an alias answers as the variant itself.
     */
    public MediaRangeSpec getBestMatch(String accept, String userAgent) {
        if (accept == null || accept.trim().isEmpty()) {
            accept = defaultAccept;
        }
        for (int i = 0; i < overrideAccepts.size(); i++) {
            Pattern agents = overrideUserAgents.get(i);
            String[] override = overrideAccepts.get(i);
            if ((agents == null || (userAgent != null && agents.matcher(userAgent).find()))
                    && (override[0] == null || override[0].equals(accept.trim()))) {
                accept = override[1];
                break;
            }
        }
        List<MediaRangeSpec> ranges = MediaRangeSpec.parseAccept(accept);
        MediaRangeSpec best = null;
        double bestScore = 0;
        for (VariantSpec variant : variants) {
            double score = variant.score(ranges);
            if (score > bestScore) {
                best = variant.mediaType;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * An offered media type, with the alias types that stand for it.
     */
    public static class VariantSpec {
        private final MediaRangeSpec mediaType;
        private final List<MediaRangeSpec> aliases = new ArrayList<MediaRangeSpec>();

        VariantSpec(MediaRangeSpec mediaType) {
            this.mediaType = mediaType;
        }

        public VariantSpec addAliasMediaType(String mediaType) {
            aliases.add(MediaRangeSpec.parse(mediaType));
            return this;
        }

        private double score(List<MediaRangeSpec> ranges) {
            double score = score(mediaType, ranges);
            for (MediaRangeSpec alias : aliases) {
                score = Math.max(score, score(alias, ranges));
            }
            return score;
        }

        private static double score(MediaRangeSpec type, List<MediaRangeSpec> ranges) {
            MediaRangeSpec closest = null;
            int closeness = 0;
            for (MediaRangeSpec range : ranges) {
                int match = range.matches(type);
                if (match > closeness) {
                    closest = range;
                    closeness = match;
                }
            }
            return closest == null ? 0 : closest.getQuality() * type.getQuality();
        }
    }
}
