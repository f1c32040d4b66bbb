/*
 * Holds the TableCell grid for one table and forwards display and data calls to its cells. Row 0
 * holds the column headers, column 0 holds the row names, and cell (0,0) holds the table name
 * taken from the first row name. Every data method walks only rows and columns from 1 upward, so
 * the headers are left alone.
 */
import java.awt.Color;
import java.awt.Font;

class Table {

	TableCell Cells[][];

	int RowTotal;
	int ColumTotal;
	int h,w;

	String tableName;
	int tableNum;

	Table(int tableNum,int RowTotal, int ColumTotal, String RowName[],String ColumName[]) {

	    this.tableNum=tableNum;
	    this.RowTotal=RowTotal;
	    this.ColumTotal=ColumTotal;
	    h=0;
	    tableName=RowName[0];

	    // RowTotal must not exceed the length of RowName, nor ColumTotal that of ColumName, since
	    // every cell takes one name from each array.
	    Cells=new TableCell[RowTotal][ColumTotal];

	    for (int i=0;i<RowTotal;i++) {
	        for (int j=0;j<ColumTotal;j++) {
	            Cells[i][j]=new TableCell(i,j,RowName[i],ColumName[j]);
		}
    	    } 
	}
	
	void showTableName(Color Bg, Color Fg, Font ft) {

    	     Cells[0][0].CellLabel.setBackground(Bg); 
             Cells[0][0].CellLabel.setForeground(Fg);
     	     Cells[0][0].CellLabel.setFont(ft);	
	     Cells[0][0].CellLabel.setText (""+tableName+"");
	}

	void showRowName(Color Bg, Color Fg, Font ft)	{		
	    for (int i=1;i<RowTotal;i++) {
	    	 Cells[i][0].showRowName(Bg, Fg, ft);
	    }
	}
	
	void showColumName(Color Bg, Color Fg, Font ft)	{
	    for (int j=1;j<ColumTotal;j++) {
	         Cells[0][j].showColumName(Bg, Fg, ft);
	    }
	}
	
	void showData(Color Bg1, Color Bg2, Color Fg1, Color Fg2, Font ft1, Font ft2)
	{		
	    for (int i=1;i<RowTotal;i++) {
	    	for (int j=1;j<ColumTotal;j++) {
                    Cells[i][j].showData(Bg1, Bg2, Fg1, Fg2, ft1, ft2);
		}
	    }
	}
	
	void showStringData(Color Bg1, Color Bg2, Color Fg1, 
	                    Color Fg2, Font ft1, Font ft2) {		

	    for (int i=1;i<RowTotal;i++) {
	    	for (int j=1;j<ColumTotal;j++) {
                    Cells[i][j].showStringData(Bg1, Bg2, Fg1, Fg2, ft1, ft2);
		}
	    }
	}

	void getData(long Value[][]) {

	    for (int i=1;i<RowTotal;i++) {
	    	for (int j=1;j<ColumTotal;j++) {
	 	    Cells[i][j].getData(Value[i][j]);
		}
	     }
	}

	/**
	 * Value is indexed like Cells and must be at least RowTotal by ColumTotal; MultiTable2 passes
	 * its dataString[k], which has exactly that size.
	 */
	void getStringData(String Value[][]) {

	    for (int i=1;i<RowTotal;i++) {
	    	for (int j=1;j<ColumTotal;j++) {
	 	    Cells[i][j].getStringData(Value[i][j]); 
		}
	    }
	}

	void reset() {

	    for (int i=1;i<RowTotal;i++) {
	    	for (int j=1;j<ColumTotal;j++) {
		    Cells[i][j].resetData();
		}
	    }
	}

	/**
	 * Blanks only the strings; changeColor is left unchanged.
	 */
	void resetStr() {

	    for (int i=1;i<RowTotal;i++) {
	    	for (int j=1;j<ColumTotal;j++) {
		    Cells[i][j].resetStringData(); 
		}
	    }
	}
}
