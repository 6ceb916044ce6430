package web.sdk.core.controller;

/**
 * 宿主为网页容器提供的处理器（可为 null）
 */
public interface WebHandler {
}
