package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.Location;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeTargetRunConfigurationBinder;
import com.jetbrains.cidr.execution.testing.CidrTestLocation;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationBaseProducer;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementForCacheImpl;
import com.jetbrains.cmake.psi.CMakeFile;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CTestRunConfigurationProducer extends CidrTestRunConfigurationBaseProducer<CMakeConfiguration, CMakeTarget, CMakeAppRunConfiguration, CidrTestScopeElement> {
  public CTestRunConfigurationProducer() {
    // The binder ties the produced configurations to CMake configurations and targets.
    super(CMakeTargetRunConfigurationBinder.INSTANCE);
  }

  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    return CTestAppRunConfigurationType.getInstance().getFactory();
  }

  @Override
  @Contract(pure = true)
  protected @NotNull PsiElement getElement(@NotNull CidrTestScopeElement testObj) {
    return testObj.getElement();
  }

  @Override
  protected @Nullable CidrTestScopeElement determineScope(@NotNull List<CidrTestScopeElement> objects) {
    // Several test objects are combined into one scope by the inherited foldScope.
    return foldScope(objects);
  }

  @Override
  protected @NotNull CidrTestScopeElement determineScope(@NotNull CidrTestScopeElement object) {
    // A single object is already its own scope.
    return object;
  }

  @Override
  protected @NotNull List<CidrTestScopeElement> findTestObjects(@NotNull ConfigurationContext context) {
    return ContainerUtil.mapNotNull(getLocations(context),
                                    loc -> {
                                      // Returning null here drops the location, since mapNotNull
                                      // keeps only non-null results.
                                      if (!containingFileCanUseFramework(loc.getPsiElement())) {
                                        return null;
                                      }
                                      return findTestObject(loc);
                                    });
  }

  @Contract(pure = true)
  private static boolean containingFileCanUseFramework(@NotNull PsiElement el) {
    return el.getContainingFile() instanceof CMakeFile;
  }

  private @Nullable CidrTestScopeElement findTestObject(@NotNull Location<?> loc) {
    if (loc instanceof CidrTestLocation && "ctest://".equals(((CidrTestLocation)loc).getProtocolPrefix())) {
      return ((CidrTestLocation)loc).getTestScopeElement();
    }
    PsiElement element = loc.getPsiElement();
    Collection<CidrCTestProjectTestInfo> tests =
      element.getProject().getService(CidrCTestProjectState.class).getTestsAtLocation(element);
    // A PSI element that defines no tests contributes nothing.
    if (tests.isEmpty()) return null;
    // Each test at the element becomes a scope element anchored at the element's file and text
    // offset and named by the test name; the results are folded into a single scope.
    return foldScope(ContainerUtil.map(tests, t -> new CidrTestScopeElementForCacheImpl(element.getContainingFile(),
                                                                                        element.getTextOffset(),
                                                                                        null,
                                                                                        t.getTestName(),
                                                                                        CTestUtil.GENERATOR)));
  }

  @Override
  public @NotNull String getPatternSeparatorInCommandLine() {
    // A comma matches the separator the settings editor uses when it joins and splits test names.
    return ",";
  }

  @Override
  public @NotNull GlobalSearchScope getProjectSourcesScope(@NotNull Project project) {
    // Project sources are limited to the project scope.
    return GlobalSearchScope.projectScope(project);
  }
}
