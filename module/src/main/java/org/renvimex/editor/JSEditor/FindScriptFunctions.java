/*
 * Scans script text line by line for headers starting with "function", records each name and
 * header line, and for one searched name works out character offsets of its body (between the
 * braces) and of its whole block. The scan writes its results into instance fields (name flags,
 * line offsets, bodyStart/bodyEnd, blockStart/blockEnd); callers set the offsets to -1 before
 * parsing and read them afterwards, so one instance must not run two parses at once.
 * setScriptFunction fills a combo box and the init/periodic flags, which checkInitPeriodic then
 * uses to restructure a script. setFunction and getFunctionText replace or extract a body through
 * those offsets.
 */
package org.renvimex.editor.JSEditor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;

import org.apache.commons.lang3.StringUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.renvimex.datamodule.data;

/**
 * Finds, extracts and edits functions in script text
 *
 */

public class FindScriptFunctions {

	/**
	 * Header line indexes of the found functions; created by setScriptFunction and null before
	 * that, in which case scanFunction records nothing here.
	 */
	private ArrayList<Integer> functionOffsets;
	/**
	 * Set by scanFunction when it meets a function named init; cleared only in setScriptFunction,
	 * as is isFunctionPeriodic.
	 */
	public boolean isFunctionInit = false;
	public boolean isFunctionPeriodic = false;
	
	// parser state, kept across the lines of a function
	private boolean slashPending = false;  // '/' detected
	private boolean escaped = false;       // '\' detected
	private boolean starPending = false;   // '*' detected
	private boolean inBlockComment = false; // inside '/* ... */'
	/**
	 * A quote toggles only when it is not escaped, not inside the other kind of quote and not in a
	 * block comment.
	 */
	private boolean inSingleQuote = false; 
	private boolean inDoubleQuote = false;
	    
    /**
     * Line and column of the first '{' of the last scanned function; -1 when it had none.
     */
    private int startLine = 0;  
    private int startColumn = 0;
    /**
     * Position of the '}' that brought brace depth back to zero; assigned only when that happens.
     */
    private int endLine = 0;  
    private int endColumn = 0;
    
    /**
     * Offsets just after '{' and at '}' of the searched function, so substring(bodyStart, bodyEnd)
     * is the body without braces; callers preset them to -1 so that -1 afterwards means not found.
     */
    private int bodyStart = 0;  
    private int bodyEnd = 0;

    /**
     * Character offsets of the searched function's whole block: start of the function's header
     * line up to just past '}'.
     */
    private int blockStart = 0;  
    private int blockEnd = 0;

	/**
	 * Read script file contents into text area and set cursor 
	 * @param textArea
	 * @param file
	 * @return String 
	 */
	public String readScriptFile(RSyntaxTextArea textArea, File file) {
		String contents;
		try {
			// Reads the whole file as UTF-8; on any failure the stack trace is printed and "" is
			// returned, and textArea may be null to only read.
			byte[] encoded = Files.readAllBytes(file.toPath());
			contents = new String(encoded, "UTF-8");			
			if(textArea != null) {
				textArea.setText(contents);
				// Puts the caret at the start with nothing selected.
				textArea.select(0, 0);
			}
			return contents;
		} catch (Exception e) {
			data.printStackTrace(e);
		}
		return "";
	}		
	
	/** 
	 * Check for "init" and "periodic" functions and repair Script 
	 * @param script
	 * @return String
	 */
	public String checkInitPeriodic(String script) {
		// Throwaway box: the call is made only to collect function names and set the init/periodic
		// flags.
		JComboBox functionBox = new JComboBox<String>();
		setScriptFunction(functionBox, script);	
		String newFunction = "";
		// The init template ends with a blank line; the periodic template is left open and closed
		// by the format string below.
		final String INITFUNCTION = "function init() {\n"
				+	"// initialization code\n\n"
				+	"}\n\n";
		final String PERIODICFUNCTION = "function periodic() {\n"
				+	"// periodically triggering code\n";
		// Without periodic(): every function block is cut out, init's own text becomes the new
		// init, others are appended at the end, and remaining loose code is indented two spaces
		// inside a new periodic(). E.g. "x=1;\nfunction f() {\n}\n" becomes the init template,
		// then "function periodic() {\n// periodically triggering code\n  x=1;\n}\n\n", then
		// "function f() {\n}\n".
		if(!isFunctionPeriodic) {
			ArrayList<String> removedFunctions = new ArrayList<String>();
			newFunction = INITFUNCTION;
			for(int i = 0; i < functionBox.getItemCount(); i++) {
				// Reset so that a name parseFunction cannot locate leaves the script untouched.
				blockStart = -1;
				blockEnd = -1;
				// Parsing the already shortened script keeps offsets in step, since each cut
				// shifts the text after it.
				parseFunction(script, (String) functionBox.getItemAt(i));
				if (blockStart >= 0 && blockEnd > blockStart) {
					// Up to two newlines after '}' go with the block, so removal leaves no blank
					// gap.
					if(blockEnd < script.length() && script.charAt(blockEnd) == '\n')
						blockEnd++;
					if(blockEnd<script.length() && script.charAt(blockEnd) == '\n')
						blockEnd++;
					if(((String) functionBox.getItemAt(i)).equals("init")) {
						newFunction = script.substring(blockStart, blockEnd);
					}
					else { 
						removedFunctions.add(script.substring(blockStart, blockEnd));
					}
					script = script.substring(0, blockStart)+
									script.substring(blockEnd, script.length());
				}
			}
			try {
				// String.split drops trailing empty strings, so trailing blank lines are not
				// carried into periodic().
				String[] parts = script.split("\n");
				script = "";
				for(String part: parts) {
					script+= "  "+part+"\n";
				}
			} catch(Exception e) {}
			try {
				script = newFunction +
						String.format(PERIODICFUNCTION+"%s}\n\n", script);
				for(String removed: removedFunctions) {
					script = script + removed;
				}
			} catch (Exception e) {}
		}
		else if(!isFunctionInit){
			// periodic() exists but init() does not: only an empty init is prepended; with both
			// present the script is returned unchanged.
			newFunction = INITFUNCTION;
			script = newFunction + script;
		}
		return script;
	}
	
	/**
	 * Find function definition and surround it with RENVIMEX_STARTFUNC and RENVIMEX_ENDFUNC
	 * @param script
	 * @param functionName
	 * @return String
	 */
	public String addFunctionComment(String script, String functionName) {
        try {
    		// With a null box, addFunctionsToBox only parses, setting blockStart/blockEnd when
    		// functionName is found.
    		blockStart = -1;
    		blockEnd = -1;
    		addFunctionsToBox(script, null, functionName);
    		// E.g. "function a() {\n}\n" becomes "// RENVIMEX_STARTFUNC a\nfunction a() {\n}\n//
    		// RENVIMEX_ENDFUNC a\n": the end marker sits after '}', before the text that followed
    		// it.
    		if (blockStart >= 0 && blockEnd > blockStart) {
				String tmp = script.substring(0, blockStart);
    			tmp = tmp + "// RENVIMEX_STARTFUNC " + functionName+"\n";
    			tmp = tmp + script.substring(blockStart, blockEnd);
    			tmp = tmp + "\n"+ "// RENVIMEX_ENDFUNC " + functionName;
    			script = tmp + script.substring(blockEnd, script.length());
    		}
        } catch(Exception e) {}
		return script;
	}

	/**
	 * Create or store a function into a script file 
	 * @param fileName
	 * @param functionName
	 * @param bodyText
	 * @return
	 */
	public boolean setFunction(String fileName, String functionName, String bodyText) {
		String tmp = "";
		boolean newFunction = false;
		BufferedWriter fstream = null;
		boolean writeFile = false;
		// A null name does nothing and returns false.
		if(functionName != null) {
			tmp = readScriptFile(null, new File(fileName));
			bodyStart = -1;
			bodyEnd = -1;
			parseFunction(tmp, functionName);
			// Found: the text between the braces is replaced by "\n"+bodyText+"\n", or removed
			// when bodyText is null. E.g. "function f() {\nold\n}" with "new" gives "function f()
			// {\nnew\n}".
			if(bodyStart >= 0) {
				if(bodyEnd > 0) {
					String head = tmp.substring(0, bodyStart);
					if(bodyText != null) head = head + "\n"+bodyText+"\n";
					tmp = head + tmp.substring(bodyEnd, tmp.length());
					writeFile = true;
				}
			}
			else {
				// Not found: an empty function is appended only when bodyText is null, and only
				// this case returns true; with a non-null bodyText nothing is written.
				if(bodyText == null) {
					tmp = tmp + "\n"+"function "+functionName+"() {\n}\n";
					writeFile = true;
					newFunction = true;
				}
			}
			if(writeFile) {
				try {
					// Overwrites the whole file in UTF-8.
					fstream = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(fileName), "UTF-8"));
					fstream.write(tmp);
					fstream.flush();
				} catch (IOException e) {
					data.printStackTrace(e);
				} finally {
					try  {
						fstream.close();
					} catch (Exception ex) {}
				}
			}
		}
		return newFunction;
	}

	/**
	 * get text of a function from a script file 
	 * @param fileName
	 * @param functionName
	 * @return
	 */
	public String getFunctionTextFile(String fileName, String functionName) {
		String tmpText = "";
		if(functionName != null) {
			// An unreadable file gives "" and so an empty result.
			String tmp = readScriptFile(null, new File(fileName));
			tmpText = getFunctionText(tmp, functionName);
		}
		return tmpText;
	}
	
	/**
	 * get text of a function from a script file contents 
	 * @param tmp
	 * @param functionName
	 * @return
	 */
	public String getFunctionText(String tmp, String functionName) {
		String tmpText = "";
		// A null name or null or empty text yields "".
		if(functionName != null  && tmp != null && !tmp.isEmpty()) {
			bodyStart = -1;
			bodyEnd = -1;
			parseFunction(tmp, functionName);
			if(bodyStart >= 0) {
				if(bodyEnd > 0) {
					tmpText = tmp.substring(bodyStart, bodyEnd);
				}
				else {
					// Without a recorded closing brace the body runs to the end of the text.
					tmpText = tmp.substring(bodyStart);
				}		
				// One leading and one trailing newline are stripped, undoing what setFunction
				// adds, so "function f() {\nnew\n}" yields "new".
				if(tmpText.startsWith("\n"))
					tmpText = tmpText.substring(1);
				if(tmpText.endsWith("\n"))
					tmpText = tmpText.substring(0, tmpText.length()-1);
			}
		}
		return tmpText;
	}
	
	/**
	 * Fill the functionBox with all functions found in text
	 * Functions are detected by lines starting with "function" and their matching braces
	 * @param functionBox
	 * @param scriptText
	 * @return line indexes of the found functions
	 */
	public ArrayList<Integer> setScriptFunction(JComboBox functionBox, String scriptText) {
		String selected = "";
		if(scriptText == null) scriptText = "";
		
		// The flags and offset list are reset only here, which checkInitPeriodic relies on.
		isFunctionPeriodic = false;
		isFunctionInit = false;
		functionOffsets = new ArrayList<Integer>();
		
		if(functionBox != null) {
			// The selection is saved before the box is refilled and set again afterwards.
			selected = (String)functionBox.getSelectedItem();
			functionBox.removeAllItems();
		}
		addFunctionsToBox(scriptText, functionBox, null);	
		
		if(functionBox != null) {
			functionBox.setSelectedItem(selected);
		}
		return functionOffsets;
	}

	/**
	 * Adds names in the order found; a null box just lets the parse record offsets for searchName.
	 */
	private void addFunctionsToBox(String scriptText, JComboBox functionBox, String searchName) {
		ArrayList<String> foundFctns = 
				parseFunction(scriptText, searchName);
		if(functionBox != null) {
			for(String fcntn: foundFctns) {
				functionBox.addItem(fcntn);
			}
		}
	}

	/**
	 * Find all functions in the code text and record the position of searchFunction
	 * @param codeText
	 * @param searchFunction (can be null when only function names are searched)
	 * @return Found function names as ArrayList<String>
	 */
	public ArrayList<String> parseFunction(String codeText, String searchFunction) {
		String line = "";
		boolean isMultiLnComment = false;		
		int commentStart;
		int commentEnd;
		int slashStart;
		// Offsets are later rebuilt by adding one per line for the removed "\n", matching this
		// split.
		String[] codeLines = codeText.split("\n");

		ArrayList<String> functionNames = new ArrayList<String>();
		
		for(int i=0; i < codeLines.length; i++) {
			try {
				isMultiLnComment = false;
				line = codeLines[i];
				// check for comment start
				if(line.trim().startsWith("/*")) {
					if(line.contains("*/")) { 
						commentEnd = line.indexOf("*/");
						if(commentEnd > 0) {
							line = line.substring(commentEnd+2);
						}
					}
					else {
						isMultiLnComment = true;
					}
				}
				// Only lines whose trimmed text starts with "function" are headers, so "var f =
				// function() {" is not found.
				if(!isMultiLnComment && line.trim().startsWith("function")) {
					i = scanFunction(codeLines, line, i, functionNames, searchFunction);
				}
				else if(line.contains("/*")  && 
						(!line.contains("//") || line.indexOf("//") > line.indexOf("/*"))) {
					isMultiLnComment = true;
				}
				if(isMultiLnComment) {
					slashStart = line.indexOf("/*");
					if(slashStart >= 0) { 
						commentStart = line.indexOf("//", slashStart);
						commentEnd = line.indexOf("*/", slashStart);
						if(commentEnd > 0  && (commentStart < 0 || commentStart > commentEnd)) {
							String rest = line.substring(commentEnd+2);
							if(commentStart > commentEnd) {
								rest = line.substring(commentEnd+2, commentStart);
							}
							if(rest.trim().startsWith("function")) {
								i = scanFunction(codeLines, rest, i, functionNames, searchFunction);
							}
						}
						else {
							i++;
							while (i < codeLines.length) {
								line = codeLines[i];
								commentEnd = line.indexOf("*/");
								commentStart = line.indexOf("//");if(commentEnd >= 0  && (commentStart < 0 || commentStart > commentEnd)) {
									String rest = line.substring(commentEnd+2);
									if(commentStart > commentEnd) {
										rest = line.substring(commentEnd+2, commentStart);
									}
									if(rest.trim().startsWith("function")) {
										i = scanFunction(codeLines, rest, i, functionNames, searchFunction);
									}
									break;
								}
								i++;
							}
						}
					}
				}
			} catch(Exception e) {}
		}
		return functionNames;
	}

	private int scanFunction(String[] codeLines, String functionLine, 
				int lineIndex, ArrayList<String> functionNames, String searchFunction) {
		// The name is the text between "function" and the next "(", trimmed: "function  foo (a)"
		// gives "foo". A header without "(" throws here, and parseFunction's catch skips the line.
		String functionName = StringUtils.substringBetween(functionLine, "function", "(").trim();
		functionNames.add(functionName);
		if(functionOffsets != null) functionOffsets.add(lineIndex);
		int headerLine = lineIndex;
		if(functionName.equals("periodic")) {
			isFunctionPeriodic = true;
		}
		if(functionName.equals("init")) {
			isFunctionInit = true;
		}
		try {
			startLine = -1;
			startColumn = -1;
		    // Positive values are the nesting level of open braces.
		    int depth = -2; // brace depth; -2 = first line, -1 = not started yet

		    outerloop:
		        while (depth != 0) { // continue until outermost brace is closed
		            // The first pass uses the given text, which may be only the part after a
		            // closed comment; later passes read whole lines from the array.
		            if (depth > -2) {
		            	functionLine = codeLines[lineIndex];
		            }
		            // reset parser state before scanning the first line
		            char ch;
		            // Parser state is reset once per function, then carries across lines, so a
		            // block comment or open quote spans line breaks.
		            if (depth < -1) {
			            slashPending = false;
			            escaped = false;
			            starPending = false;
			            inBlockComment = false;
			            inSingleQuote = false;
			            inDoubleQuote = false;
					    depth = -1;
		            }
		            lineloop:
		            for (int i = 0; i < functionLine.length(); i++) {		
		            	ch = functionLine.charAt(i);
			            switch (ch) {
			                case '/':
				                if (inSingleQuote || inDoubleQuote) {
				                	slashPending = false;
				                } else if (slashPending) {
				                    // "//" comment: skip rest of line
				                	slashPending = false;
				                	starPending = false;
				                    if (!inBlockComment) break lineloop;
				                } else if (starPending) {
				                	inBlockComment = false;
				                	starPending = false;   // closes "*/"
				                } else if (!inBlockComment) {
				                	slashPending = true;
				                }
				            	escaped = false;
				                break;
			                case '*':
				                if (!inSingleQuote && !inDoubleQuote) {
					                if (slashPending) inBlockComment = true; // opens "/*"
					                else starPending = true;  
					            }
				                slashPending = false;
				            	escaped = false;
			                	break;
				            case '\'':
				                if (!escaped && !inDoubleQuote && !inBlockComment) inSingleQuote = !inSingleQuote;
				                escaped = false;
				            	slashPending = false;
				                break;
				            case '"':
				                if (!escaped && !inSingleQuote && !inBlockComment) inDoubleQuote = !inDoubleQuote;
				                escaped = false;
				            	slashPending = false;
				                break;
				            case '\\':
				            	// Toggling makes a pair of backslashes cancel, so in '\\' the
				            	// closing quote still ends the literal.
				            	escaped = !escaped;
				                break;
				            case '{':
				            	slashPending = false;
				            	escaped = false;
				            	starPending = false;
				                if (inBlockComment || inSingleQuote || inDoubleQuote) break;
				                // The first '{' fixes startLine/startColumn, which later give
				                // bodyStart.
				                if (depth < 0) {
				                	startLine = lineIndex;
				                	startColumn = i;
				                	depth = 1;
				                } else depth++;
				                break;
				            case '}':
				            	slashPending = false;
				            	escaped = false;
				            	starPending = false;
				                if (inBlockComment || inSingleQuote || inDoubleQuote) break;
				                if (depth > 0) {
				                	depth--;
				    				if(depth == 0) {
				    					endLine = lineIndex;
				    					endColumn = i;
						                break outerloop;
				    				}
				                }
				                else {
				                	// A '}' before any '{' ends the scan without recording an end
				                	// position.
				                	break outerloop;
				                }
				                break;
				            default:
				            	slashPending = false;
				            	escaped = false;
				            	starPending = false;
			                	break;
			            }
		            }
		            // Running past the last line throws an index exception, caught below, leaving
		            // lineIndex equal to the line count.
		            lineIndex++;
        	}
		}
		catch(Exception e) {}

		// Line start offsets sum earlier line lengths plus one each. E.g. lines "function f() {"
		// and "}" give blockStart 0, bodyStart 14, second line start 15, bodyEnd 15, blockEnd 16.
		if(searchFunction != null  && searchFunction.equals(functionName)) {
			int lineStart = 0;
			for(int i=0; i < codeLines.length; i++) {
				String codeLine = codeLines[i];
				if(i == headerLine) {
					blockStart = lineStart;
				}
				if(i == startLine) {
					bodyStart = lineStart+startColumn+1;
				}
				if(i == endLine) {
					blockEnd = lineStart+endColumn+1;
					bodyEnd = lineStart+endColumn;
					break;
				}
				lineStart += codeLine.length()+1;
			}
		}
		// After a normal end this is the line holding the closing brace, so parseFunction's i++
		// resumes on the next line.
		return lineIndex;
	}

}
