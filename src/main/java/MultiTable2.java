/*
 * Applet that shows several text tables filled from a file found relative to the page, and
 * refreshes them on a timer the user picks. init reads the table sizes and the row and column
 * names from applet parameters, builds one Table per table, lays out their cell labels, and then
 * resolves the data URL. The thread from start runs run, which about once a second rereads every
 * data cell from that URL into dataString and pushes the values into the tables. run also calls
 * repaint when the chosen interval has passed or OK was pressed. paint only copies colours, fonts
 * and text into the cell labels, and action sets the interval and signals run through applyIndex.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiTable2 extends Applet implements Runnable {

// Data list:
// (1) table number
// (2) row total of each table
// (3) column total of each table
// (4) applet name
// (5) update time 1-60 seconds

// (1)	
	int tableNum;
// (2)
	int RowNum[];
// (3)
	int ColumNum[];
// (4)	
	String appletName;	
// (5)
	int time;

	/**
	 * Worker created by start and cleared by stop; start only creates one while this is null.
	 */
	Thread thread;

	/**
	 * Data file location, resolved against the document base at the end of init; it stays null if
	 * resolution fails, and run checks for that on every pass.
	 */
	URL mURL;

	int portNum;
	int slotNum;
	int majorTable;

	int counter;
	int rowNum;
	int columNum;
	int h[];
	/**
	 * Milliseconds counted by run since the last repaint, advanced by 1000 each pass; run compares
	 * it for equality with m_nTimeout, so both must stay multiples of 1000.
	 */
	int timerCount;
	int mDelay;
	/**
	 * Set to 1 by action when OK is pressed and cleared by run, which then repaints on its next
	 * pass without waiting for the interval.
	 */
	int applyIndex;
	
	String mFilename;
	String RowName[][];
	String ColumName[][];

	/**
	 * Per-table [row][column] strings from the data stream; run fills only indexes from 1 upward
	 * in both dimensions, so row 0 and column 0 keep the single space set in init.
	 */
	String temp[][][];
	String dataString[][][];

	Table T[];
	Panel panel[];
	Panel controlPanel;
	Panel tablePanel;
	Choice IntervalChoice;
	Button OkButton;
	Font itemFont;
	Font dataFont;
	Font graphFont;
	Font timerFont; 

	Color BgCr;
	Color Cr[] = new Color[10];	

	Color titleBgCr;
	Color titleFgCr;
	Color rowBgCr;
	Color rowFgCr;
	Color columBgCr;
	Color columFgCr;
	Color dataBgCr1;
	Color dataFgCr1;
	Color dataBgCr2;
	Color dataFgCr2;
	
	Font titleFont;
	Font rowFont;
	Font columFont;
	Font dataFont1;
	Font dataFont2;

	boolean m_bStop;
	int minRecordTime;
      	/**
      	 * Repaint interval in milliseconds, equal to time seconds times 1000; set in init and
      	 * again when OK is pressed.
      	 */
      	int m_nTimeout; 

	public void init() {
		super.init();

		try {
			mDelay=10000;	
			mFilename=getParameter("DataPath");//data filename
			appletName=getParameter("AppletName");

			// Integer.parseInt throws NumberFormatException on a missing or non-numeric parameter,
			// and that escapes init because only MalformedURLException is caught.
			majorTable=Integer.parseInt(getParameter("MajorTable"));

			portNum=Integer.parseInt(getParameter("PortNum"));
			slotNum=Integer.parseInt(getParameter("SlotNum"));

			tableNum=Integer.parseInt(getParameter("TableNum"));
		
                    	itemFont = new Font("Arial", Font.BOLD, 15);
                    	dataFont = new Font("TimesNewRoman", Font.PLAIN, 15);
                    	graphFont = new Font("TimesNewRoman", Font.PLAIN, 12);
                    	timerFont = new Font("TimesNewRoman", Font.ITALIC, 12);

			BgCr=new Color(85,85,85);

			Cr[0]= new Color(218,253,179);
			Cr[1]= new Color(255,153,153);
			Cr[2]= new Color(51,204,255);
			Cr[3]= new Color(0,225,0);
			Cr[4]= new Color(255,0,102);
			Cr[5]= new Color(255,204,0);
			Cr[6]= new Color(204,153,255);
			Cr[7]= new Color(247,123,0);
                    	Cr[8]= new Color(51, 204, 255);

                  	setLayout(new BorderLayout(0, 15));
                    	GridBagLayout gridBag = new GridBagLayout();
                    	GridBagConstraints c = new GridBagConstraints();

                     	c.fill = GridBagConstraints.BOTH;
                      	c.gridx = 0;
                      	c.gridy = 0;
                      	c.insets = new Insets(10, 20, 5, 20);

 		        tablePanel=new Panel();
        	        tablePanel.setLayout(gridBag);
	  	        controlPanel=new Panel();
                	controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

                    	// Every per-table array is sized by TableNum and indexed by the table
                    	// number k.
                    	panel= new Panel[tableNum];
                    	temp=new String[tableNum][][];
                    	dataString=new String[tableNum][][];
                    	RowName= new String[tableNum][];
                    	ColumName= new String[tableNum][];

                    	T= new Table[tableNum];

                   	RowNum=new int[tableNum];
                   	ColumNum=new int[tableNum];

			int i,j,k;

                      	for(k=0;k<tableNum;k++) {

                   		String kString=Integer.toString(k); 

                      	    	// Row count comes from a per-table parameter, but every table
                      	    	// takes the same ColumNum and the same Colum<j> column names;
                      	    	// RowName[k][0] becomes the table name inside Table.
                      	    	RowNum[k]=Integer.parseInt(getParameter("Table"+kString+"RowNum"));
                      	    	ColumNum[k]=Integer.parseInt(getParameter("ColumNum"));

                     	    	rowNum=RowNum[k];
                     	    	columNum=ColumNum[k];
			    
                      	      	RowName[k]=new String[rowNum];
                        	ColumName[k]=new String[columNum];
                     	        temp[k]=new String[rowNum][columNum];
                       	        dataString[k]=new String[rowNum][columNum];

                     	   	for (i=0;i<rowNum;i++) { 

                     		    	String iString=Integer.toString(i); 
                     			RowName[k][i]=getParameter("Table"+kString+"Row"+
                          		iString);

                     		        for (j=0;j<columNum;j++) {
                     		 	    String jString=Integer.toString(j); 
                     		 	    ColumName[k][j]=getParameter("Colum"+jString);
                        		    // Every data cell starts as a single space, so paint has a
                        		    // string to show before the first fetch completes.
                        		    dataString[k][i][j] = " ";
                      	    		}
                     		}

                    		// Each Table builds one cell per row and column, row 0 and column 0
                    		// included, from the name arrays for k.
                    		T[k]=new Table(k,rowNum,columNum,RowName[k],ColumName[k]);
               		}

                   	setBackground(BgCr);

                    	Label TitleLabel = new Label("" + appletName + " ");
                    	TitleLabel.setForeground(new Color(241,238,167));
                    	TitleLabel.setFont(new Font("Arial", Font.BOLD, 15));
			
			Label TitleLabel2=new Label(""+appletName+" of S1P "+(portNum-slotNum-1)+" ");
			TitleLabel2.setForeground(new Color(241,238,167));
			TitleLabel2.setFont(new Font("Arial", Font.BOLD, 15));

                     	Label IntervalLabel = new Label("Time Interval", Label.CENTER);
                     	IntervalLabel.setForeground(new Color(241,238,167));

                   	OkButton = new Button("OK");

                     	IntervalChoice = new Choice();
                     	// Item i reads (i+1)s, so action can turn the selected index straight into
                     	// seconds: index 4 gives 5s.
                     	for(i=0; i<60; i++) {
                         	IntervalChoice.addItem(""+(i+1)+"s");
                   	 }

                     	controlPanel.add(TitleLabel);

                     	controlPanel.add(IntervalLabel);
                     	controlPanel.add(IntervalChoice);
                    	controlPanel.add(OkButton);
                     	controlPanel.setBackground(BgCr);

                     	// Tables with more than two columns each take a full grid row at gridy k,
                     	// and narrower ones are paired two to a grid row. c is shared across
                     	// iterations, so gridwidth and insets set for one table stay in force for
                     	// later ones unless reassigned.
                     	for(k=0;k<tableNum;k++) {

                    	    rowNum=RowNum[k];
                    	    columNum=ColumNum[k];

                    	    if (columNum>2) {

                     	        panel[k] =new Panel();
                     	        panel[k].setLayout(new GridLayout(rowNum, columNum, 2, 2));

                       	        c.gridy = k;
                       	        c.gridwidth = GridBagConstraints.REMAINDER;
                       	        c . weightx = 1.0;
                        	c.weighty = rowNum;
                 	        gridBag.setConstraints(panel[k], c);
                 	        tablePanel.add(panel[k]);
                   	    }

                   	    else {

                    	        panel[k] =new Panel();
                    	        panel[k].setLayout(new GridLayout (rowNum, columNum, 2, 2));

                      	        // Even k goes to column 0, odd k to column 1.
                      	        if (k%2==0)
                          	    c.gridx = 0;
                      	        else c.gridx =1;

                   	        c.weightx = 1.0;
                     	        c.gridy = k/2;
                      	        c.weighty = rowNum;
                     	        c.insets = new Insets(10, 10, 5, 10);
                      	        gridBag.setConstraints(panel[k], c);
                      	        tablePanel.add(panel[k]);
				
                    	    }
                    	    tablePanel.setBackground(BgCr);

                      	    // Only columns 1 and up are added, row 0 included, so the first row
                      	    // shows the column headers and column 0 (row names and table name) is
                      	    // never placed. GridLayout with a nonzero row count derives its
                      	    // columns from the component count: RowNum 4 and ColumNum 3 give 8
                      	    // labels, laid out as 4 rows of 2.
                      	    for(i=0;i<rowNum;i++) {
                          	for(j=1;j<columNum;j++) {
                             	    panel[k].add(T[k].Cells[i][j].CellLabel);	             
                      	        } 
                            }
                    	}

                     	add("North",controlPanel);
                     	add("Center",tablePanel);

                   	m_nTimeout = 1000;
              		time = 1;
              		m_bStop = true;

			// time is 1 here, so sec is 1 and m_nTimeout is 1000: until OK is pressed, the tables
			// repaint after every pass.
			time = 1;
                       	int sec = 0;

                      	m_bStop = false;
			if( time==255 ) { 
			    sec = 1;
			    m_bStop = true;
		 	}   
			else sec = time;

                  	m_nTimeout = sec * 1000;
			// Last, so that a bad DataPath leaves the tables built; run() then reports it each pass.
			mURL =new URL(getDocumentBase(),mFilename);
		} catch (MalformedURLException e) {
	    		System.out.println("MalformedURLException "+e.getMessage());
                        }	
	}

        /**
         * Replaces the default update so that a fixed 600 by 450 area is cleared before paint
         * runs; that size does not follow the applet's actual size.
         */
        public void update(Graphics g) {
      		g.setColor(BgCr);
      		g.clearRect(0,0,600,450);
      		paint(g);
    	}       

	/**
	 * Draws nothing with g itself; it sets colours, fonts and text on the header and data labels,
	 * and the labels redraw themselves. dataBgCr2 equals dataBgCr1, so the two data styles differ
	 * only in foreground colour.
	 */
	public void paint(Graphics g) {	
		int k;

		titleBgCr=new Color(241,238,167);
		titleFgCr=new Color(35,28,123);
		titleFont=new Font("Arial", Font.BOLD, 14);

		rowBgCr=new Color(241,238,167);
		rowFgCr=new Color(35,28,123);
		rowFont=new Font("Arial", Font.PLAIN, 14);
		
		columBgCr=rowBgCr;
		columFgCr=rowFgCr;
		columFont=rowFont;

		dataBgCr1=new Color(45,75,157);
		dataFgCr1=new Color(245,243,194);
		dataFont1=new Font("Arial", Font.PLAIN, 12);

		dataBgCr2=dataBgCr1;
		dataFgCr2=new Color(0,255,255);
		dataFont2=dataFont1;	

		for (k=0;k<tableNum;k++) { 

	            T[k].showColumName(columBgCr, columFgCr, columFont);

	    	    T[k].showStringData(dataBgCr1, dataBgCr2, dataFgCr1, dataFgCr2, 
		                          dataFont1, dataFont2);
		}
	}

	public void start(){
		//create Thread thread and pass him to start! 
		if(thread == null){
			thread = new Thread(this); 
			thread.start();
		}
	} 
	
	/**
	 * Clearing thread lets the next start create a fresh worker, which carries on with the current
	 * timerCount and applyIndex.
	 */
	public void stop(){
		// kill Thread thread !
		if (thread != null){
			thread.stop();
			thread = null; 
		}
	} 		
	public void run(){
		int i,j,k;

	        // Each pass fetches, maybe repaints, then sleeps 1000 ms, so fetching runs about once
	        // a second whatever interval is chosen; the interval only controls repaints.
	        while(true) {

			BufferedReader theDataStream=null;
			try {
            	    	// MalformedURLException is an IOException, so this lands in the catch
            	    	// below and the loop moves on to the next pass.
            	    	if (mURL==null) throw new MalformedURLException("DataPath "+mFilename);

            	    	URLConnection conn=mURL.openConnection();
			
            	    	// setDefaultUseCaches sets the default for URLConnections created later,
            	    	// so caching is off from the second pass on.
            	    	conn.setDefaultUseCaches(false);
            	    	InputStreamReader dataStreamReader=
            	                new InputStreamReader(conn.getInputStream());

            	    	theDataStream=new BufferedReader(dataStreamReader);
			
                    	// The stream holds one line per data cell: table by table, then row 1
                    	// upward, and column 1 upward within a row. Two tables of 3 rows and 3
                    	// columns use 2×2×2 = 8 lines. If the stream ends early, readLine returns
                    	// null and that cell later shows the text null.
                    	for(k=0;k<tableNum;k++) {

            	   	   rowNum=RowNum[k];
            	    	   columNum=ColumNum[k];

            	    	   for (i=1;i<rowNum;i++) {
            	                for (j=1;j<columNum;j++) {

                                    temp[k][i][j]=theDataStream.readLine();
                                    dataString[k][i][j]=temp[k][i][j];
				}
			    }
			}

			// If readLine throws, this pass's partial data is not pushed to the tables and
			// finally closes the stream.
			theDataStream.close();

			// getStringData also advances each cell's changeColor, which picks the cell's style at
			// the next paint.
			for (k=0;k<tableNum;k++) {

			    T[k].getStringData(dataString[k]);
			}
		
		    	} catch (IOException e) {
		    	System.out.println("IOException "+e.getMessage());
		    	} finally {
		    	    try { if (theDataStream!=null) theDataStream.close(); } catch (IOException e) { }
		    	}


			// Counts this pass as 1000 ms, even though the fetch also takes time.
			timerCount+=1000;

			// Pressing OK forces a repaint on the next pass and restarts the interval count from
			// zero.
			if (applyIndex==1) {

		    	    timerCount = 0;
		    	    applyIndex = 0;
		    	    repaint();

			}
		
		    	// Equality works because both values step in thousands: with a 5s interval,
		    	// m_nTimeout is 5000 and every fifth pass repaints. When every fetch succeeds, an
		    	// even interval gives each repaint the same changeColor parity, so the data colour
		    	// stops alternating, while an odd interval keeps it alternating.
		    	if (timerCount==m_nTimeout) {

			        timerCount = 0;	
		    	    	repaint();
		    	}

			
		    	try {
				Thread.sleep(1000);
		    	} 
			catch (InterruptedException e) {
		    	}

		    	if( m_bStop )
				thread.suspend();
		}

        }

        /**
         * Handles events in the AWT 1.0 style: a Choice event carries the selected item as arg,
         * and a Button event carries its label.
         */
        public boolean action(Event evt , Object arg) {

              	int k; 

               	if(IntervalChoice.getSelectedItem().equals(arg) ) {
      	              	// The chosen interval is only stored in time; it takes effect when OK is
      	              	// pressed.
      	              	time = 1 + IntervalChoice.getSelectedIndex();
      	        }
      	        else if ("OK".equals(arg)) {
                    	// OK blanks every data string, sets the new interval and raises
                    	// applyIndex; run fetches before it checks applyIndex, so a successful
                    	// fetch on that pass overwrites the blanks before the repaint.
                    	for (k=0;k<tableNum;k++) {
                    	    T[k].resetStr();
			}
                    	m_nTimeout = time*1000;	
         	    	applyIndex = 1;
                }
      		// Returning false reports the event as not handled, so AWT passes it on to the
      		// container.
      		return false;
	}
}
