/*
 * Model for the media player screen that adds nothing to MVPModel.
 */
package com.garrebex.tv.ui.model;

import com.garrebex.tv.mvp.model.MVPModel;

public class MediaPlayerModel extends MVPModel {

}
