package com.calmenia.lubieducation.tv;

/**
 * 投屏（UPnP AVTransport）用的媒体描述 DIDL-Lite
 */
public class DlnaConst {

    public static String buildMetaData(long id, String upnpClass, String title, String artist, String album,
                                       String albumArtURI, String duration, String url) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"" + id + "\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + escape(title) + "</dc:title>"
                + "<upnp:artist>" + escape(artist) + "</upnp:artist>"
                + "<upnp:album>" + escape(album) + "</upnp:album>"
                + "<upnp:albumArtURI>" + escape(albumArtURI) + "</upnp:albumArtURI>"
                + "<upnp:class>" + escape(upnpClass) + "</upnp:class>"
                + "<res protocolInfo=\"http-get:*:*/*:*\" duration=\"" + escape(duration) + "\">" + escape(url) + "</res>"
                + "</item></DIDL-Lite>";
    }

    private static String escape(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
