package BelreRa;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;

/*
 * This class implements the catching state (enabled or disabled) of checkbox for what POS types the user wants to clusters create additionally to the option of checking all of them. 
 * 
 */
public class CheckBoxListener implements ItemListener {

	/**
	 * Checking a box appends its tags without a duplicate check, so a tag can appear more than
	 * once. Unchecking removes every copy.
	 */
	public static ArrayList <String> c = new ArrayList<String>();
	public StringBuffer choices;
	public static JCheckBox Nouns;
	public static JCheckBox Verbs;
	public static JCheckBox Adjectives;
	public static JCheckBox Adverbs;
	public static JCheckBox All;

	public void itemStateChanged(ItemEvent e) {

		int index = 0;
		Object source = e.getSource();
		
		// This block runs on both check and uncheck. On uncheck the tags are appended first and
		// then filtered out again below, so the net effect is removal.
		if(source == Nouns){
			index = 0;
			c.add("NN"); c.add("NNS");c.add("NNP");c.add("NNPS");
		}else if (source == Verbs) {
			index = 1;
			c.add("VB");c.add("VBD");c.add("VBG");c.add("VBN");c.add("VBP");c.add("VBZ");
		} else if (source == Adjectives) {
			index = 2;
			c.add("JJ");c.add("JJR");c.add("JJS");
		} else if (source == Adverbs) {
			index = 3;
			c.add("RB");c.add("RBR");c.add("RBS");
		} else if (source == All){
			// Cleared first so that selecting All leaves exactly the 16 tags below, with no
			// copies.
			c.clear();
			index = 3;
			c.add("NN"); c.add("NNS");c.add("NNP");c.add("NNPS");
			c.add("VB");c.add("VBD");c.add("VBG");c.add("VBN");c.add("VBP");c.add("VBZ");
			c.add("JJ");c.add("JJR");c.add("JJS");
			c.add("RB");c.add("RBR");c.add("RBS");
		}
		
		// Each uncheck branch builds a new list and reassigns c, so code holding an earlier
		// reference to c keeps the old contents. Read CheckBoxListener.c each time it is needed.
		if (e.getStateChange() == ItemEvent.DESELECTED && source == Nouns){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<c.size(); i++){
				if(c.get(i).equals("NN") || c.get(i).equals("NNS") || c.get(i).equals("NNP") || c.get(i).equals("NNPS"))
					continue;
				else 
					temp.add(c.get(i));
			}
			c = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == Verbs){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<c.size(); i++){
				if(c.get(i).equals("VB") || c.get(i).equals("VBD") || c.get(i).equals("VBG") || c.get(i).equals("VBN") || c.get(i).equals("VBP") || c.get(i).equals("VBZ"))
					continue;
				else 
					temp.add(c.get(i));
			}
			c = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == Adjectives){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<c.size(); i++){
				if(c.get(i).equals("JJ") || c.get(i).equals("JJR") || c.get(i).equals("JJS"))
					continue;
				else 
					temp.add(c.get(i));
			}
			c = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == Adverbs){
			ArrayList <String> temp = new ArrayList<String>();
			for(int i=0; i<c.size(); i++){
				if(c.get(i).equals("RB") || c.get(i).equals("RBR") || c.get(i).equals("RBS"))
					continue;
				else 
					temp.add(c.get(i));
			}
			c = temp;
			return;
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED && source == All){
			// Unchecking All empties the whole list, even if individual boxes are still checked.
			c.clear();
		}

	}

}
