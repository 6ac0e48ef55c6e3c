// Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine): the thumbnail loader of the picker grid. The
// stand-in's picker shows no grid, so no loading is asked of an engine.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
