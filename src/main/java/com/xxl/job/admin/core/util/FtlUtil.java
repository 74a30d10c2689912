/*
 * Lets FreeMarker templates call the static methods of a named class by wrapping that class as a
 * template hash model.
 */
package com.xxl.job.admin.core.util;

import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModelException;

/**
 * FreeMarker 工具
 */
public class FtlUtil {

    /**
     * A single builder shared by all calls, set to FreeMarker's default incompatible-improvements
     * level; each call asks it for a wrapper.
     */
    private static final BeansWrapperBuilder WRAPPER_BUILDER = new BeansWrapperBuilder(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);

    /**
     * 生成类的静态方法模型，模板中可调用其静态方法
     */
    public static TemplateHashModel generateStaticModel(String packageName) throws TemplateModelException {
        // The argument is used as a fully qualified class name for the lookup, and the result is
        // cast to a hash model.
        return (TemplateHashModel) WRAPPER_BUILDER.build().getStaticModels().get(packageName);
    }
}
