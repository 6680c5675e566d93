/*
 * Checks whether a tag address is valid for a connection type name. The type picks regex
 * alternatives, and TYPE_All collects every family's alternatives. These are joined into one
 * alternation that allows an "@..." suffix. The tag must match either bare or wrapped in adr(...).
 */
package org.renvimex.datamodule.check;

import java.util.ArrayList;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeMelsec;

public class CheckTag {

	// doplním kontrolu tagu podle typu
	public static boolean checkTag(String tag, String type){
	
		// A number is plain digits, "$$" or "$n$", for example "12", "$$" or "$3$".
		String cislo = "([0-9]+|(\\$\\$)|(\\$[0-9]+\\$))";
		String name = "[a-zA-Z0-9_]+";
		
		String rozProdukt = cislo;

		ArrayList<String> praha = new ArrayList<String>();

		// jednoduche
		if (type.equals(ProjectData.TYPE_Unknown.name)){
			// Any text without double quotes is accepted, including an empty string; OPC UA
			// accepts anything.
			praha.add("([^\"]+)?");
		}else if(type.equals(ProjectData.TYPE_OPCUA.name)){
			praha.add("(.+)?");
		}else{

		// spolecne pro kompaktni a kontrolery
		if (type.equals(ProjectData.TYPE_All.name) || type.equals(ProjectData.TYPE_Control.name) || type.equals(ProjectData.TYPE_Compact.name)){
			// programy			
			String strProg = "((P|p)rogram:([^\\.]+)\\.)?(" + name + ")(\\[" + rozProdukt + "\\])?(\\.(" + name + ")(\\[" + rozProdukt + "\\])?)*(\\." + cislo + ")?";
			// Matches forms like "Program:Main.Motor[2].Speed.3", "Local:1:I.Data". The third
			// alternative accepts any text not starting with Program: or Local:, so nearly any tag
			// passes for these types.
			praha.add(strProg);			
			// lokalni tagy od hw
			praha.add("((L|l)ocal:[0-9]+:[IOCioc]{1}\\.(.)+)?");
			// ostatni
			praha.add("((?!((P|p)rogram:|(L|l)ocal:))(.)+)?");
		}

		// SLC500, MICRO, PLC5
		if (type.equals(ProjectData.TYPE_All.name) || type.equals(ProjectData.TYPE_Micro.name) || type.equals(ProjectData.TYPE_SLC500.name) 
				|| type.equals(ProjectData.TYPE_PLC5.name)){
			// File-style addresses: "B:3/4" here, timer members such as "T4:0/ACC" or "t4:0/pre"
			// next, and "N7:0", "B3:1/5", "T4:0.ACC" last.
			praha.add("([A-Za-z]{1}):(" + rozProdukt + ")(\\." + name + ")?(\\." + rozProdukt + ")?(/" + cislo + ")?");
			praha.add("(T|t)[0-9]+:[0-9]+((/(a|A)(c|C)(c|C))|(/(p|P)(r|R)(e|E)))");
			praha.add("([A-Za-z]{1})(" + rozProdukt + "):(" + rozProdukt + ")(\\." + name + ")?(/" + cislo + ")?");
		}
		
		// Modbus
		if (type.equals(ProjectData.TYPE_All.name) || type.equals(ProjectData.TYPE_MB.name) || type.equals(ProjectData.TYPE_MBSer.name)
				|| type.equals(ProjectData.TYPE_WAGO.name)){																															
			// Accepts "I:10", then register forms like "H:100.15" (bit 0–15) and "Rdsb:4". All
			// three are optional, so an empty tag passes.
			praha.add("((I|O):(" + rozProdukt + "))?");							
			String mb3 = "((H|R)(l|h)?n?(sb)?:(" + rozProdukt + ")((/|\\.)(([0-9]{1})|(1[0-5]{1})))?)?";
			praha.add(mb3);
			praha.add("((H|R)(d|f)(s|sb|sw)?:(" + rozProdukt + "))?");
		}
		
		// Siemens
		if (type.equals(ProjectData.TYPE_All.name) || type.equals(ProjectData.TYPE_S7.name) || type.equals(ProjectData.TYPE_S7New.name)){
			String rozBity8 = "[0-7]";
			String rozBity16 = "([0-9]|1[0-5])";
			String rozBity32 = "([0-9]|[1-2][0-9]|3[0-1])";
			
			// rozsahy adres: do 65535, do 65534, do 65532
			String rozDelka0u = "([0-9]|[1-9][0-9]{1,3}|[1-5][0-9]{4}|6([0-4][0-9]{3}|5([0-4][0-9]{2}|5([0-2][0-9]|3[0-";
			// The shared prefix ends in an open class "3[0-". Appending "5]))))" closes it, so the
			// last branch accepts 65530–65535; "4" and "2" cap it at 65534 and 65532.
			String rozDelka0 = rozDelka0u + "5]))))";
			String rozDelka = rozDelka0u + "4]))))";
			String rozDelka32 = rozDelka0u + "2]))))";
							
			String bloAdresa = "(";

			// Bit suffix limits follow the size: 0–7 for X/B/C, 0–15 for W/I, 0–31 for D/DI; REAL
			// and STRING take none.
			bloAdresa += "((X|x)" + rozDelka + "(\\." + rozBity8 + ")?)";
			bloAdresa += "|((B|b)((Y|y)(T|t)(E|e))?" + rozDelka0 + "(\\." + rozBity8 + ")?)";
			bloAdresa += "|((C|c)((H|h)(A|a)(R|r))?" + rozDelka0 + "(\\." + rozBity8 + ")?)";
			bloAdresa += "|((W|w)((O|o)(R|r)(D|d))?" + rozDelka + "(\\." + rozBity16 + ")?)";
			bloAdresa += "|((I|i)((N|n)(T|t))?" + rozDelka + "(\\." + rozBity16 + ")?)";			
			bloAdresa += "|((D|d)((W|w)(O|o)(R|r)(D|d))?" + rozDelka32 + "(\\." + rozBity32 + ")?)";
			bloAdresa += "|((D|d)(I|i)((N|n)(T|t))?" + rozDelka32 + "(\\." + rozBity32 + ")?)";
			bloAdresa += "|((R|r)(E|e)(A|a)(L|l)" + rozDelka32 + ")";
			bloAdresa += "|((S|s)(T|t)(R|r)(I|i)(N|n)(G|g)" + rozDelka32 + ")";
			bloAdresa += ")";
			
			// An area letter and then a sized address, for example "MW10" or "IX0.3".
			String ahojPromenne = "((I|i|E|e|Q|q|A|a|M|m|F|f|V|v)" + bloAdresa + ")?";

			// Data-block form, for example "DB1,W20" or "db10,REAL4".
			String blokPromenne = "((DB|db)" + rozDelka0 + "," + bloAdresa + ")?";						
			
			praha.add(ahojPromenne);
			praha.add(blokPromenne);
		}

		// melsec
		if (type.equals(ProjectData.TYPE_All.name) || type.equals(ProjectData.TYPE_MELSEC.name)){
			// Alternation of each melsecType entry's type text, followed by 1 to 5 digits.
			String den = "";
			for (TypeMelsec t:ProjectData.melsecType){
				if (!den.isEmpty()) den += "|";
				den += t.type;
			}
			String ad = "((" + den + ")\\d{1,5})"; 
			praha.add(ad);
		}

		// knx
		if (type.equals(ProjectData.TYPE_All.name) || type.equals(ProjectData.TYPE_KNX.name)){
			String rozBity8 = "[0-7]";
			String strKnxAdresa = "(";
			for (int i=0; i<ProjectData.knxArray.length; i++){
				if (i>0) strKnxAdresa += "|";
				strKnxAdresa += ProjectData.knxArray[i].type.toString();
			}
			strKnxAdresa += ")";

			String rozBity32 = "([0-9]|[1-2][0-9]|3[0-1])";
			String rozDelka0u = "([0-9]|[1-9][0-9]{1,3}|[1-5][0-9]{4}|6([0-4][0-9]{3}|5([0-4][0-9]{2}|5([0-2][0-9]|3[0-";			
			String rozDelka0 = rozDelka0u + "5]))))";
			
			// Two-level group address 0–31/0–2047; the three-level one below is 0–31/0–7/0–255.
			// Any of these may take a ".bit" of 0–31.
			String strSkupina = rozBity32 + "/" + "([0-9]|[1-9][0-9]{1,2}|1[0-9]{1,3}|20([0-3][0-9]|4[0-7]))"; 				// main/sub
			String strPodSkupina = rozBity32 + "/" + rozBity8 + "/" + "([0-9]|[1-9][0-9]|1[0-9][0-9]|2([0-4][0-9]|5[0-5]))";	// main/middle/sub 
			String strVnitrniFwNoBity =  "(" + rozDelka0 + "|" + strSkupina + "|" + strPodSkupina + ")";						// normalni + 3 level adresa
			
			String strVnitrniFw = strVnitrniFwNoBity + "(\\." + rozBity32 + ")?)";												
			praha.add("(" + strKnxAdresa + ":" + strVnitrniFw);
		}
		}
		
		// spojim vsechny varianty
		String tagyFin = "";
		// When the type name matches no family, the list is empty, and only "", "@..." or "adr()"
		// forms pass.
		if (!praha.isEmpty()){
			tagyFin = "(";
			int i = 0;
			for (String str:praha){
				if (i++>0) tagyFin += "|";
				tagyFin += "(" + str + ")";
			}
			tagyFin += ")";			
		}
		// An optional "@" and any text after it, so "N7:0@x" is judged as "N7:0".
		tagyFin = tagyFin + "(@(.)*)?";

		// matches() tests the whole string. "ADR(MW10)" and "MW10" both pass for S7, and so does
		// "aDr(MW10)".
		String hash = "^(((A|a)(D|d)(r|R)\\(" + tagyFin + "\\))|" + tagyFin + ")$";
		return tag.matches(hash);
	}
	
	
}
