/*
 * Draws the about page with a privacy-policy line and a back image, and moves a selection over up
 * to three items: 0 for the top ad band, 1 for the privacy policy and 2 for the bottom ad band.
 * The constructor fixes the reachable index range from ApplicationMidlet.isAdOn. handleKey moves
 * and acts on selectedIndex, and drawAbout marks the selection with a yellow strip or an
 * underline.
 */
package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {

	public MenuCanvas owner;
	int screenHeight=ScreenConfig.screenHeight;
	private int screenWidth = ScreenConfig.screenWidth;
	Font textFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
	int selectedIndex=1;
	
	/**
	 * Field initializers below run before this body, so itemEnabled and lastItemBase already hold
	 * their values here. Both items follow isAdOn: with ads the range is 0 to 2; without them it
	 * is 1 to 1, so up and down stay on the privacy policy.
	 */
	public AboutScreen(MenuCanvas owner)
	{
		this.owner=owner;
		if(ApplicationMidlet.isAdOn){
			itemEnabled[0] = true;
		itemEnabled[1] = true;
		}else{
			itemEnabled[0] = false;
			itemEnabled[1] = false;
		}
		if(itemEnabled[0])
			firstIndex = 0;
		else
			firstIndex = 1;
		
		if(itemEnabled[1])
			lastIndex = lastItemBase+1;
		else
			lastIndex = lastItemBase;
	}
	
	private int firstIndex, lastIndex;
	private int lastItemBase = 1;
	private boolean[] itemEnabled = { true,
			true}; 
	
	
	
	
	final void drawAbout(Graphics g){
		g.setColor(0, 0, 0);
		g.setFont(textFont);
		g.drawString("The Pirate Story", screenWidth/2, 55-owner.adOffset, Graphics.HCENTER|Graphics.TOP);
		g.drawString("Version: 1.0.0", screenWidth/2, 55+1*(textFont.getHeight()+5)-owner.adOffset, Graphics.HCENTER|Graphics.TOP);
		g.drawString("Developed By:", screenWidth/2, 55+2*(textFont.getHeight()+5)-owner.adOffset, Graphics.HCENTER|Graphics.TOP);
		g.drawString("Acme Studio", screenWidth/2, 55+3*(textFont.getHeight()+5)-owner.adOffset, Graphics.HCENTER|Graphics.TOP);
		
		
		//draw read privacy policy string.
		g.setColor(0, 0, 0);
		g.drawString("Read Privacy policy", screenWidth/2, screenHeight-50-(textFont.getHeight()+5)+owner.adOffset, Graphics.HCENTER|Graphics.TOP);
		
		
		//draw back button
		drawBackButton(g);		
		
		
		try{
			// Only one marker is drawn: a strip for a selected ad item whose image exists,
			// otherwise an underline beneath the privacy text in the black set above.
			if(MenuCanvas.topAdImage != null && selectedIndex == 0 && itemEnabled[0] ){
				g.setColor(246, 234, 46);
				g.fillRect(0, 50 - owner.adOffset, screenWidth, 2);

			}else if(MenuCanvas.bottomAdImage != null && selectedIndex == lastItemBase+1 && itemEnabled[0]){
				g.setColor(246, 234, 46);
				g.fillRect(0, screenHeight-50-2+owner.adOffset, screenWidth, 2);
			}else
				g.fillRect(screenWidth/2-textFont.stringWidth("Read Privacy policy")/2, screenHeight-50-5+owner.adOffset, textFont.stringWidth("Read Privacy policy"), 2);
		}catch(Exception e){}
		
		
		//draw back button
				drawBackButton(g);	
	}
	
private void drawBackButton(Graphics g) {

	//display back button
			g.drawImage(SplashScreen.backImage, screenWidth - SplashScreen.backImage.getWidth(), screenHeight - SplashScreen.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		
	}

protected final void handleKey(int key) {
	switch(key) {
	case -6:
		break;

	// Movement wraps: from 0, up gives -1, which is below firstIndex, so the selection jumps to
	// lastIndex.
	case -1: // up
		selectedIndex--;
		if (selectedIndex < firstIndex)
			selectedIndex = lastIndex;
		break;

	case -2: // down
		selectedIndex++;
		if (selectedIndex > lastIndex)
			selectedIndex = firstIndex;
		
		break;

	case -5: // select
		if (selectedIndex == 0) {
			
			owner.openAdUrl();
		}else if (selectedIndex == 1) {
			//open privacy policy
			try {
				owner.midlet.platformRequest("http://www.acmestudio.example/privacy-policy.html");
			} catch (Exception e) {
				System.out.println("Add");
			}
		}
		else if (selectedIndex == lastItemBase+1) {
			
			owner.openAdUrl();
		}
		break;
	case -7: // back
		owner.currentState = owner.MENU_STATE;
		break;
		
	}
}

protected final void handlePointer(int px, int py) {
	// Taps in the bottom band, in the row just above it holding the privacy text, or in the top
	// band select the tapped item and send select. The back-image corner is left to the last
	// check.
	if((px>0 && px<screenWidth && py>screenHeight-50 && py<screenHeight-SplashScreen.backImage.getHeight()) || (px>0 && px<screenWidth-SplashScreen.backImage.getWidth() && py>screenHeight-50 && py<screenHeight)){
		selectedIndex = lastItemBase+1;
		handleKey(-5);	
		return;
	}
	if(py>=screenHeight-50-(textFont.getHeight()+5) && py<screenHeight-50){
		selectedIndex = 1;
		handleKey(-5);	
		return;
	}
	if(px >0 && px<screenWidth && py > 0 && py < 50){
		selectedIndex = 0;
		handleKey(-5);
		return;
	}
	if(px > screenWidth - SplashScreen.backImage.getWidth() && py > screenHeight - SplashScreen.backImage.getHeight()){
		owner.currentState = owner.MENU_STATE;
	}
	}

}
