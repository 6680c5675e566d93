/*
 * A Gson type token carrying List<AttrSet>, so JSON arrays deserialize into lists of AttrSet.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import objects.AttrSet;

final class DownloadClosure10 extends TypeToken<List<AttrSet>> {
  DownloadClosure10(Download download) {
  }
}
