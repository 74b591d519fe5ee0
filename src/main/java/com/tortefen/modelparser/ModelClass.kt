package com.tortefen.modelparser

/**
 * Marks a model whose declared vars ModelParser fills from JSON.
 */
interface ModelClass
