/*
 * Holds one table cell: its row and column names, a numeric value, a string value, and the AWT
 * Label that shows one of them. The getData and getStringData setters store a value and advance
 * changeColor. The show methods then style the label from that counter and set its text, so a
 * stored value appears only after a later show call.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;

class TableCell {

	String rowName;
	String columName;
	long dataValue;
	String dataString;
	
	Label CellLabel;
	
	int rowNum;
	int columNum;

	/**
	 * Counts value updates; its parity chooses the style set in showData and showStringData. It
	 * starts at 0 (first style), and after one update it is 1 (second style).
	 */
	int changeColor=0;

       	TableCell(int rowNum, int columNum, String rowName, String columName) {

	    this.rowName=rowName;
	    this.columName=columName;
	    this.rowNum=rowNum;
	    this.columNum=columNum;
	    dataValue=0;

	    // The label starts as rowName/columName, for example A/B, and keeps that text until a show
	    // method replaces it.
	    CellLabel=new Label(""+rowName+"/"+columName+"" , Label.CENTER);
	    dataString = " ";
     	}
	
	void getData(long value) {

	    dataValue=value;
	    changeColor++;
	}

	void getStringData(String input) {

	    dataString=input;
	    changeColor++;
	}

	void resetData() {
	    dataValue=0;
	}

	/**
	 * Leaves changeColor unchanged, so a reset does not flip the cell's style.
	 */
	void resetStringData() {
	    dataString = " ";
	}

	void showData(Color Bg1, Color Bg2, Color Fg1, 
	              Color Fg2, Font ft1, Font ft2) {		
			
	    if(changeColor%2==0) {

	        if(rowNum%2==0) {
		    CellLabel.setBackground(Bg1);
	    	    CellLabel.setForeground(Fg1);
	    	    CellLabel.setFont(ft1);	
		}

	        else {
	    	    CellLabel.setBackground(Bg1);
	    	    CellLabel.setForeground(Fg1);
	    	    CellLabel.setFont(ft1);
	 	}
	    }
	    else {

		if(rowNum%2==0) {
	    	    CellLabel.setBackground(Bg2);
	    	    CellLabel.setForeground(Fg2);
	    	    CellLabel.setFont(ft2);
		}

	    	else {
	    	    CellLabel.setBackground(Bg2);
	    	    CellLabel.setForeground(Fg2);
	    	    CellLabel.setFont(ft2);
	    	}
	    }

	    CellLabel.setText(""+dataValue+"");	
	
		
	}

	void showStringData(Color Bg1, Color Bg2, Color Fg1, 
	                    Color Fg2, Font ft1, Font ft2) {		
			
	    // Only the parity of changeColor decides which of the two style sets applies.
	    if(changeColor%2==0) {

		if(rowNum%2==0) {
		    CellLabel.setBackground(Bg1);
		    CellLabel.setForeground(Fg1);
		    CellLabel.setFont(ft1);	
	    	}
	        else {
		    CellLabel.setBackground(Bg1);
	    	    CellLabel.setForeground(Fg1);
		    CellLabel.setFont(ft1);
	 	}
	    }

	    else {
	        if(rowNum%2==0) {
		    CellLabel.setBackground(Bg2);
	    	    CellLabel.setForeground(Fg2);
	    	    CellLabel.setFont(ft2);
		}
		else {
	    	    CellLabel.setBackground(Bg2);
	    	    CellLabel.setForeground(Fg2);
	    	    CellLabel.setFont(ft2);
	    	}
	    }

	    // String concatenation turns a null dataString into the text null.
	    CellLabel.setText(""+dataString+"");
	}

	void showRowName(Color Bg, Color Fg, Font ft) {

	    CellLabel.setBackground(Bg);
	    CellLabel.setForeground(Fg);
	    CellLabel.setFont(ft);
	    CellLabel.setText (""+rowName+"");	
	}
		
	void showColumName(Color Bg, Color Fg, Font ft) {
	     
	    CellLabel.setBackground(Bg);
	    CellLabel.setForeground(Fg);
	    CellLabel.setFont(ft);
	    CellLabel.setText(""+columName+"");	
	}
}
