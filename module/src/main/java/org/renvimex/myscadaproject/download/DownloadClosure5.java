/*
 * A Gson TypeToken subclass that captures the generic type List of AttrSet, for deserializing JSON
 * into that list type.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import objects.AttrSet;

final class DownloadClosure5 extends TypeToken<List<AttrSet>>
{
    DownloadClosure5(final Download download) {
    }
}
