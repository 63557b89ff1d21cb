/*
 * Shows the start-up screen on a black background: a title, a loading image and one tip image.
 * createScene resets the stored free-gift flag, which the main menu reads to decide whether to
 * offer the gift button. A player with no high score always sees the first tip; otherwise the tip
 * is chosen at random.
 */
package com.application.slappingpenguin.scene;

import android.app.Activity;
import android.content.SharedPreferences;

import com.application.slappingpenguin.GameConstants;
import com.application.slappingpenguin.GameTools;
import com.application.slappingpenguin.manager.ResourcesManager;
import com.application.slappingpenguin.manager.SceneManager;
import com.application.slappingpenguin.manager.ScoreManager;
import com.application.slappingpenguin.shaders.RenderSprite;

import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;

public class SplashScene extends BaseScene
{    
	//---------------------------------------------
    // CLASS LOGIC
	//---------------------------------------------
	
    @Override
    public void createScene()
    {
    	//Reset the free gift flag at startup
        SharedPreferences preferences = ResourcesManager.getInstance().activity.getSharedPreferences("SlappingPenguinAppPreferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("SlappingPenguinAppFreeLife", false);
        editor.commit();
    	
    }
    
    @Override
    public void populateScene()
    {
        createBackground();
        
        // The same clamp as the menu title keeps the title at least getValuef(5) from the bottom
        // edge.
        int posYTitle = (int)(m_resourcesManager.mSceneHeight - GameConstants.getValueAndMarginf(GameConstants.TITLE_POS_Y));
        if (posYTitle < GameConstants.getValuef(5.0f))
        	posYTitle = (int)GameConstants.getValuef(5.0f);
        RenderSprite titleSprite = new RenderSprite(GameConstants.TITLE_POS_X, posYTitle, m_resourcesManager.mTextRegTitleSplash, m_resourcesManager.vbom); 
        attachChild(titleSprite);

        int posXLoading = (int)(ResourcesManager.getInstance().mSceneWidth / 2.0f - m_resourcesManager.mTextRegLoadingSplash.getWidth()  / 2);
        int posYLoading = (int)(ResourcesManager.getInstance().mSceneHeight - GameConstants.getValuef(GameConstants.SPLASH_POS_Y));
        RenderSprite loadingSprite = new RenderSprite(posXLoading, posYLoading, m_resourcesManager.mTextRegLoadingSplash, m_resourcesManager.vbom); 
        attachChild(loadingSprite);
        
        int indexTips = 0;        
        // Tip 0 is shown until a high score above zero exists; after that, the random 1-based
        // result is shifted to a 0-based index into the tips vector.
        if (ScoreManager.readHighScore() > 0)
        {
        	indexTips = GameTools.getRandomNumber(1, m_resourcesManager.mTextRegTipsSplashVec.size()) - 1;
        }

        //Center
        int posXTips = (int)(ResourcesManager.getInstance().mSceneWidth / 2.0f - m_resourcesManager.mTextRegTipsSplashVec.elementAt(indexTips).getWidth()  / 2);
        // Example: loading at y 700, title at y 50 with height 100 gives (700 - 150) * 2 / 3 + 100
        // ≈ 466.
        int posYTips = (int)(((posYLoading - ((int)m_resourcesManager.mTextRegTitleSplash.getHeight() + posYTitle)) * 2.0f)/3.0f + (int)m_resourcesManager.mTextRegTitleSplash.getHeight());
        RenderSprite tipsSprite = new RenderSprite(posXTips, posYTips, m_resourcesManager.mTextRegTipsSplashVec.elementAt(indexTips), m_resourcesManager.vbom); 
        attachChild(tipsSprite);
    }
    
    //Called from the engine when the back button is pressed
    @Override
    public void onBackKeyPressed()
    {        
    }

    //Get the scene type
    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_SPLASH;
    }

    //Called when the scene is destroy
    @Override
    public void disposeScene()
    {
        // Detaches the scene from its parent before freeing its resources.
        detachSelf();
        dispose();
    }

    @Override
    public void resumeScene() 
    {

    }
    
    private void createBackground()
    {
        setBackground(new Background(Color.BLACK));
    }
}
