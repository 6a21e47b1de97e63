package com.garrebex.tv.mvp.model;

/**
 * Base of a screen's model: where a presenter gets its data.
 */
public class MVPModel {

}
