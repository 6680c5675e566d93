/*
 * Copies the given elements into an ExtJson and serializes it with Gson, which gives text shaped
 * like {"array":[{...},...]}. By default Gson leaves out null fields.
 */
package org.renvimex.editor.visu.extensions;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GenerateExtensions {
    
    public static String generateExt( java.util.List<ExtInside> list )
    {
        String j = null;
        
        ExtJson xjson = new ExtJson();
        
        for( int inx=0; inx<list.size(); inx++ )
        {
            ExtInside ie = list.get( inx );
            
            xjson.array.add( ie );
        }
        
        Gson gson = new Gson();
        j = gson.toJson( xjson, ExtJson.class );
        
        return j ;
    }
}
